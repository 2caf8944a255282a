package java.awt;

import com.ibm.oti.awt.Util;

import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Control;

/**
 * This class is the Graphics2D implementation class, which delegates
 * to the SWT Graphics API. This is used to paint directly on a
 * Canvas.
 *
 * @see Graphics2D, BBImage
 */
class BBGraphics extends Graphics2D {
    /**
     * This class is the SWT GC wrapper.  This allows the SWT GC to
     * be shared and used by all the BBGraphics instances created
     * from the GC's Component or BBImage.
     */
    static class SharedGC {
        // The native GC itself
        GC gc;
        
        // The last known instance that owns the native GC.
        // We must set the owner every time a BBGraphics is allowed
        // to use the GC, so that a BBGraphics instance doesn't pick up
        // another instance's current values of color, font, etc
        BBGraphics owner;

        // The canvas which created this shared gc, or null
        Component component;

        // The image with which this shared gc is associated, or null
        BBImage image;
        
        // The number of BBGraphics instances which reference the
        // shared GC
        int useCount;
        
        public SharedGC(Component component) {
            this.component = component;
        }
        
        public SharedGC(Component component, BBImage image) {
            this(component);
            this.image = image;
        }

        /**
         * Increment the shared gc's use count.
         */
        public synchronized void addRef() {
            useCount++;
        }
        
        /** 
         * Creates an SWT GC for the SharedGC. This method ensures that
         * all SWT calls for creating the GC occur on the SWT display's thread.
         */
        void createGC() {
            // syncExec blocks the caller until the GC has been created on the display thread, so
            // gc is set, or left null, by the time grabGC checks it.
            BBToolkit.syncExec(new Runnable() {
                public void run() {
                    // Note: the component's widget and SWT image can be null 
                    // if the component was not shown. Furthermore, the SWT GC 
                    // can be null even if the component is shown.

                    if (image != null) {
                        org.eclipse.swt.graphics.Image swtImage = image.getSWTImage();
                        if (swtImage != null) {
                            gc = new GC(swtImage);
                        }
                    } else if (component != null) {
                        Control window = component.widget;
                        if(window != null) {
                            // If the widget is disposed, calling new GC(window) 
                            // raises an exception.
                            if(window.isDisposed()) {
                                gc = null;
                            }
                            else {
                                gc = new GC(window);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Disposes the native GC, and waits for execution to finish in the
         * SWT thread before returning.
         */
        public synchronized void dispose() {
            _dispose();
        }
        
        /**
         * Disposes the native GC, directly when called on the SWT thread,
         * otherwise by running the disposal synchronously on the SWT thread.
         */
        public void _dispose() {
            if (gc != null) {
                // SWT resources must be touched on the display thread, so disposal off that thread
                // is forwarded with a synchronous exec and the caller waits for it.
                if ( !Util.isValidSWTThread() ) {
                    // The GC was created on the SWT thread, so it is
                    // disposed there as well
                    BBToolkit.syncExec ( new Runnable() { public void run() {
                        try {
                            // The GC may already be disposed between the check
                            // and the dispose call; the resulting SWTException
                            // is caught below.
                            if(gc !=null && !gc.isDisposed())
                                gc.dispose();
                        } catch (SWTException e) {   
                            if (Util.gThrowPeerExceptions)
                                throw e;
                            else 
                                if ( BBGraphicsDebug.Debug )
                                    e.printStackTrace();
                        }
                      } });
                    
                } else {
                    // Do it right here..
                    try {
                        // See above comment
                        if(!gc.isDisposed())
                            gc.dispose();
                        
                    } catch (SWTException swte) {
                        // See above comment
                        if (Util.gThrowPeerExceptions)
                            throw swte;
                        else 
                            if ( BBGraphicsDebug.Debug )
                                swte.printStackTrace();
                    }
                }
                // The field is cleared even when disposal threw and was swallowed, so the next
                // grab recreates the GC instead of reusing a dead one.
                gc = null;
            }
        }

        /**
         * Get the component this shared gc is associated with.
         *
         * @return the component this shared gc is associated with, or null
         */
        public Component getComponent() {
            return component;
        }
     
        /**
         * Get the image this shared gc is associated with.
         *
         * @return the image this shared gc is associated with, or null
         */
        public BBImage getImage() {
            return image;
        }
     
        /**
         * Grabs the lock on the native GC. If the GC is shared with
         * a different BBGraphics than the owner, all its state
         * (color, font, clipping) needs to be updated.
         *
         * @param owner new owner of the shared gc (being borrowed)
         */
        public synchronized GC grabGC(BBGraphics owner) {
            // The GC is created lazily on first use. Creation can fail to produce a GC, for
            // example when the widget is not yet shown or is disposed, and callers treat null as
            // "draw nothing".
            if (gc == null)
                createGC();

            if (gc == null)
                return null;
                
            // If this instance already owns the GC, its colour, font and clip are still in place
            // and need not be reapplied.
            if (this.owner == owner) 
                return gc;

            // ownership has changed, need to update state
            this.owner = owner;
            if (gc.isDisposed()) {
                return null;
            } else {
                // Colour, font and clip are pushed from the new owner so that it does not draw
                // with state left behind by another BBGraphics that shares this GC.
                owner.setGCColor(gc);
                owner.setGCFont(gc);
                owner.setGCClip(gc);
                return gc;
            } 
        }

        /**
         * Decrement the shared gc's use count, 
         * and dispose of it if the use count goes to 0.
         */
        public synchronized void removeRef() {
            // When the last BBGraphics releases its reference, the native GC is disposed. A later
            // grabGC will create a fresh one.
            if (--useCount == 0) dispose();
        }
    }

    /** Translation origin added to all drawing coordinates */
    int originX, originY;

    /** Foreground color in use */
    Color color;

    /** Color to xor with when drawing */
    Color xorColor;

    /** The font currently in use */
    Font font;

    /** The current clipping region */
    Rectangle clip;
    
    /** Composite to use for drawing */
    private Composite composite;

    /** 
     * The shared GC being used to draw on the component or image.
     * It is possible to have multiple BBGraphics share the same
     * underlying GC so we need this indirection.
     */
    SharedGC sharedGC;

    /**
     * Every BBGraphics built on a shared GC adds one reference. dispose() must be called exactly
     * once to release it, or the native GC is never freed.
     */
    BBGraphics(SharedGC sharedGC) {
        this.sharedGC = sharedGC;
        if(sharedGC != null) {
            sharedGC.addRef();
        }
    }
   
    BBGraphics(Component component) {
        this(component.getSharedGC());
        // For containers, the origin is shifted by the insets. For example, left inset 4 and top
        // inset 20 give origin (-4, -20).
        if (component instanceof Container) {
            Insets i = ((Container)component).getInsetsImpl();
            originX = -i.left;
            originY = -i.top;
        }
        this.color = component.getForeground();
        this.font  = component.getFont();
    }

    BBGraphics(BBGraphics graphics) {
        this(graphics.getSharedGC());
        this.originX   = graphics.originX;
        this.originY   = graphics.originY;
        this.color     = graphics.color;
        this.xorColor  = graphics.xorColor;
        this.font      = graphics.font;
        this.clip      = graphics.clip;
    }

    BBGraphics(BBImage image) {
        this(image.getSharedGC());
        if (sharedGC != null) {
            Component comp = sharedGC.getComponent();
            // Only images with an owning component can be drawn into, because the default colour
            // and font come from that component.
            if (comp == null) // Image is not one created by createImage(w, h)
                throw new IllegalAccessError( "getGraphics() only valid for " +
                                              "images created with createImage(w, h)" );
            this.color = comp.getForeground();
            this.font = comp.getFont();
                                
        }
    }

    public void clearRect(int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) 
            return;

        if (sharedGC == null) return;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }
            
            Color c;
            if (sharedGC.getComponent() != null) {
                c = sharedGC.getComponent().getBackground();
            } else {
                c = Color.white;
            }
            
            if (c == null)
                c = Color.white;

            // The component background is used for clearing, falling back to white when there is
            // no component or no background.
            try {
                // Note that we must set the color every time before drawing,
                // ownership may have changed to a different BBGraphics, and
                // we need to restore color right after we're done.
                gc.setBackground(c.getSWTColor());

                // remember to clear though the CLIP
                gc.fillRectangle(x+originX, y+originY, width, height);
    
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
            // Since this method resets the color of the underlying SWT GC,
            // we have to restore it here.
            setGCColor(gc);
        }
    }

    /**
     * Intersects the current clipping region with the 
     * specified rectangle
     *
     * @param x the upper left x coordinate of the rectangle
     * to intersect with 
     * @param y the upper left y coordinate of the rectangle
     * to intersect with 
     * @param width the width of the rectangle to intersect with 
     * @param height the height of the rectangle to intersect with
     *
     * @see #setClip
     */
    public void clipRect(int x, int y, int width, int height) {
        // Can't have negative W,H, specify zero size rect if given invalid values.
        if (width < 0 || height < 0)
            x = y = width = height = 0;

        // The clip is stored in device coordinates, with the origin already added, which is the
        // form setGCClip passes to SWT. getClipBounds subtracts the origin again.
        Rectangle newClip = new Rectangle(x + originX, y + originY, width, height);
        if(clip == null) {
            setClip(newClip);
        } else {
            setClip(clip.intersection(newClip));
        }
    }

    /**
     * Copies an area of the component by a distance specified by
     * dx and dy. From the point specified by x and y, this method
     * copies an area specified by width and height. The copied 
     * rectangle is in the same plane as the source rectangle.
     *
     * @param x the x coordinate of the source rectangle
     * @param y the y coordinate of the source rectangle
     * @param width the width of the rectangle to copy
     * @param height the height of the rectangle to copy
     * @param dx the horizontal distance from the source area and destination area
     * @param dy the vertical distance from the source area and destination area
     *
     */
    public void _copyArea(int x, int y, int width, int height, int dx, int dy) {
        // A negative source corner is moved to 0. The width shrinks by the same amount and the
        // offset stays. For example, x = -5, width 20, dx 10 becomes x 0, width 15, dx 10.
        if (x < 0) {
            width += x;
            x = 0;
        }
        if (y < 0) {
            height += y;
            y = 0;
        }

        // Nothing is copied for an empty area or a zero offset.
        if (width <= 0 || height <= 0 || (dx == 0 && dy == 0)) 
            return;

        if (sharedGC == null) return;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }
            try {
                gc.copyArea(originX+x, originY+y, width, height, originX+x+dx, originY+y+dy, false);
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	_copyArea(x,y,width,height,dx,dy);
    }

    Toolkit getToolkit() {
	return Toolkit.getDefaultToolkit();
    }

    void syncExec(Runnable task) {
	BBToolkit.syncExec(task);
    }

    boolean isDisplayThread() {
	return ((BBToolkit)getToolkit()).isDisplayThread();
    }

    void _handleGraphicsException(NullPointerException exception) {
        if (Util.gThrowPeerExceptions)
            throw exception;
        else 
            if ( BBGraphicsDebug.Debug )
                exception.printStackTrace();

    }

    /**
     * Creates a new Graphics object that is a copy of this Graphics
     * object.
     *
     * @return a new Graphics object that is a copy of this Graphics
     * object.
     */
    public Graphics create() {
        // In debug mode the copy is the debug subclass, so tracing carries over to derived
        // graphics.
        return BBGraphicsDebug.Debug ? new BBGraphicsDebug(this) : new BBGraphics(this);
    }

    /**
     * Releases this Graphics object's reference to the shared SWT GC.
     */
    public synchronized void dispose() {
        // Repeated calls are harmless: after the first, sharedGC is null and the reference is not
        // released again.
        if(sharedGC == null) return;
        sharedGC.removeRef();
        sharedGC = null;
    }

    /** 
     * Draws part of the circumference of an ellipse defined by 
     * the given rectangle using the colour of the Graphics object.
     *
     * @see #fillArc
     */
    public void drawArc( int x, int y,
			 int width, int height,
			 int startAngle, int arcAngle) {
	if (arcAngle == 0)
	    return;

        if (width <= 0 || height <= 0) 
	    return;

	// A 1x1 arc is drawn as a single point.
	if(width == 1 && height == 1) {
		this.drawLine(x,y,x,y);
		return;
	}

        if (sharedGC == null) return;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }

            try {
                gc.drawArc(originX + x, originY + y, width, height, startAngle, arcAngle);
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }

    /**
     * Draws the image specified by img. The location
     * is specified by x and y.
     *
     * @param img the Image object to be drawn
     * @param x the x coordinate to draw the given Image
     * @param y the y coordinate to draw the given Image
     * @param bgcolor the colour to paint the transparent background
     * before drawing the image
     * @param observer the observer to notify
     *
     * @return whether the image was drawn
     */
    public boolean drawImage(Image img, int x, int y,
			     Color bgcolor,
			     ImageObserver observer) {
        if (sharedGC == null) return false;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return false;
            }
            org.eclipse.swt.graphics.Image swtImage = null;

            if (!(img instanceof BBImage)) {
                return false;
            }

            swtImage = ((BBImage) img).getSWTImage(observer);
            if ( swtImage == null )
                return false;

            boolean retVal = true;
            try {
                org.eclipse.swt.graphics.Rectangle bounds = swtImage.getBounds();

                // The background fill covers the image bounds, so transparent pixels show bgcolor.
                // The GC colour is restored afterwards, so later fills use the current colour.
                if (bgcolor != null) {
                    gc.setBackground(bgcolor.getSWTColor() );
                    gc.fillRectangle( originX + x, originY + y, bounds.width, bounds.height );
                    setGCColor(gc);
                }
                gc.drawImage(swtImage, originX + x, originY + y );

            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
            // This returns true even when drawing threw and the exception was swallowed.
            return retVal;
        }
    }

    /**
     * Draws the image specified by img. The location
     * is specified by x and y.
     *
     * @param img the Image object to be drawn
     * @param x the x coordinate to draw the given Image
     * @param y the y coordinate to draw the given Image
     * @param observer the observer to notify
     *
     * @return whether the image was drawn
     */
    public boolean drawImage(Image img, int x, int y,  ImageObserver observer) {
        return drawImage(img,x,y,null,observer);
    }

    /**
     * Draws the image specified by img. The location
     * is specified by x and y, and the width and height of the drawn
     * image are specified by width and height.
     *
     * @param img the Image object to be drawn
     * @param x the x coordinate to draw the given Image
     * @param y the y coordinate to draw the given Image
     * @param width the width of the image to be drawn
     * @param height the height of the image to be drawn
     * @param bgcolor the colour to paint the transparent background
     * before drawing the image
     * @param observer the observer to notify
     *
     * @return whether the image was drawn
     */
    public boolean drawImage(Image img, int x, int y,
			     int width, int height,
			     Color bgcolor,
			     ImageObserver observer) {
        if (sharedGC == null) return false;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return false;
            }
            org.eclipse.swt.graphics.Image swtImage;
            if (img instanceof BBImage) {
                swtImage = ((BBImage) img).getSWTImage(observer);
            } else {
                return false;
            }
            if ( swtImage == null )
                return false;

            // Bounds are read before the size checks because negative sizes are resolved from the
            // image's own size.
            org.eclipse.swt.graphics.Rectangle bounds = swtImage.getBounds();
            // Nothing to draw for a zero size
            if ( width == 0 || height == 0 )
                return true;

            // A negative size keeps the image's own size or aspect ratio
            if ( width < 0 && height < 0 ) {
                width = bounds.width;
                height = bounds.height;
            } else if   ( width < 0 ) {
                // With only the width negative, the width follows the image's aspect ratio at the
                // given height. For example, a 200x100 image at height 50 gives width 100. Integer
                // division truncates.
                width = bounds.width * height / bounds.height;
            } else if   ( height < 0) {
                height = bounds.height * width / bounds.width;
            } 

            try {
                if (bgcolor != null) {
                    gc.setBackground(bgcolor.getSWTColor() );
                    gc.fillRectangle(originX + x, originY + y, width, height);
                    setGCColor(gc);
                }
    
                // The whole image is scaled into the destination rectangle.
                gc.drawImage(swtImage, 0, 0, bounds.width, bounds.height, originX + x, originY + y, width, height);
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
            return true;
        }
    }

    /**
     * Draws the image specified by img. The location
     * is specified by x and y, and the width and height of the drawn
     * image are specified by width and height.
     *
     * @param img the Image object to be drawn
     * @param x the x coordinate to draw the given Image
     * @param y the y coordinate to draw the given Image
     * @param width the width of the image to be drawn
     * @param height the height of the image to be drawn
     * @param observer the observer to notify
     *
     * @return whether the image was drawn
     */
    public boolean drawImage(Image img, int x, int y,
			     int width, int height,
			     ImageObserver observer) {

        return drawImage(img, x, y, width, height, null, observer);
    }

    public boolean drawImage(Image img,
			     int destX1, int destY1,
			     int destX2, int destY2,
			     int srcX1, int srcY1,
			     int srcX2, int srcY2,
			     Color bgcolor,
			     ImageObserver observer) {
        if (sharedGC == null) return false;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return false;
            }

            boolean retVal = false;

            org.eclipse.swt.graphics.Image swtImage = null;

            if (img instanceof BBImage) {
                swtImage = ((BBImage) img).getSWTImage(observer);
            }

            if ( swtImage != null ) {

                org.eclipse.swt.graphics.Image drawnImage = swtImage;
                int finalSrcX1 = srcX1,
                    finalSrcY1 = srcY1,
                    finalSrcWidth = srcX2-srcX1,
                    finalSrcHeight = srcY2-srcY1;
                int finalDestX1 = destX1,
                    finalDestY1 = destY1,
                    finalDestWidth = destX2-destX1,
                    finalDestHeight = destY2-destY1;


                org.eclipse.swt.graphics.Rectangle bounds = swtImage.getBounds();

                // Exit trivial case to avoid div by zero
                if ( srcX2-srcX1 == 0 || srcY2-srcY1 == 0 || destX2-destX1 == 0 || destY2-destY1 == 0 ) {
                    retVal = true;
                } else {
                    boolean flipX = false;
                    boolean flipY = false;
                    //check for horizontal flip
                    if ( (srcX2-srcX1)/((srcX2-srcX1) > 0 ? (srcX2-srcX1) : -(srcX2-srcX1)) != (destX2-destX1)/((destX2-destX1)>0? (destX2-destX1) : -(destX2-destX1))) {
                        flipX = true;
                    }
                    // check for vertical flip
                    if ( (srcY2-srcY1)/((srcY2-srcY1) > 0 ? (srcY2-srcY1) : -(srcY2-srcY1)) != (destY2-destY1)/((destY2-destY1)>0? (destY2-destY1) : -(destY2-destY1))) {
                        flipY = true;
                    }

                    // The source rect must apply to the bounds of the source image
                    if ( srcX1 < srcX2 )
                        finalSrcWidth = srcX2-srcX1;
                    else {
                        // A reversed source rectangle is normalised to start at its smaller
                        // coordinate with a positive width. The reversal is already captured in
                        // flipX.
                        finalSrcX1 = srcX2;
                        finalSrcWidth = srcX1-srcX2;
                    }

                    // When the source rectangle runs past the image edge, it is trimmed to the
                    // edge and the destination is trimmed in proportion, keeping the scale. For
                    // example, srcX 80, width 40, dest width 80 on a 100-pixel-wide image gives
                    // ratio 2, source width 20 and destination width 40.
                    if ( finalSrcX1+finalSrcWidth > bounds.width ) {
                        // Clip to bounds of image using whatever scaling we have
                        float ratio = (float)finalDestWidth/finalSrcWidth;
                        finalSrcWidth = bounds.width-finalSrcX1;
                        finalDestWidth = (int)(ratio*finalSrcWidth);
                    }

                    if ( srcY1 < srcY2 )
                        finalSrcHeight = srcY2-srcY1;
                    else {
                        finalSrcY1 = srcY2;
                        finalSrcHeight = srcY1-srcY2;
                    }

                    if ( finalSrcY1+finalSrcHeight > bounds.height ) {
                        // Clip to bounds of image using whatever scaling we have
                        float ratio = (float)finalDestHeight/finalSrcHeight;
                        finalSrcHeight = bounds.height-finalSrcY1;
                        finalDestHeight = (int)(ratio*finalSrcHeight);
                    }

                    // Dest height and width must be positive to setup the destination rectangle
                    if ( finalDestWidth < 0 ) {
                        finalDestX1 += finalDestWidth;
                        finalDestWidth = -finalDestWidth;
                    }
                    if ( finalDestHeight < 0 ) {
                        finalDestY1 += finalDestHeight;
                        finalDestHeight = -finalDestHeight;
                    }
                    
                    // SWT draws only with positive extents and has no mirroring, so mirroring is
                    // done by drawing from a flipped copy of the source region. The source
                    // coordinates stay valid because the region is flipped in place within the
                    // copy.
                    if (flipX || flipY) {
                        drawnImage = flip(swtImage, flipX, flipY, finalSrcX1, finalSrcY1, finalSrcWidth, finalSrcHeight );
                    }
                    try {
                        if (bgcolor != null) {
                            gc.setBackground(bgcolor.getSWTColor() );
                            gc.fillRectangle(originX + finalDestX1, originY + finalDestY1, finalDestWidth, finalDestHeight);
                            setGCColor(gc);
                        }
                        gc.drawImage(drawnImage,
                                           finalSrcX1, finalSrcY1,
                                           finalSrcWidth, finalSrcHeight,
                                           originX + finalDestX1, originY + finalDestY1,
                                           finalDestWidth, finalDestHeight );


                    } catch (NullPointerException ex) { 
                        _handleGraphicsException(ex);
                    }
                    // The flipped copy is released only after the draw has finished.
                    if (drawnImage != swtImage) {
                        // The flipped copy is only needed for this draw;
                        // dispose of it on the SWT thread.
                        Util.imageDisposed(drawnImage);
                        final  org.eclipse.swt.graphics.Image disposedImage = drawnImage;
                        BBToolkit.syncExec(new Runnable() { public void run() {
                            disposedImage.dispose();
                        } } );
                    }
                    retVal = true;
                }
            }

            return retVal;
        }
    }

    public boolean drawImage(Image img,
			     int destX1, int destY1,
			     int destX2, int destY2,
			     int srcX1, int srcY1,
			     int srcX2, int srcY2,
			     ImageObserver observer) {

        return drawImage(img,
			 destX1, destY1,
			 destX2, destY2,
			 srcX1, srcY1,
			 srcX2, srcY2,
			 null,
			 observer);
    }

    /**
     * Draws a line from point (x1,y1) to point (x2,y2)
     * using the colour of the Graphics object.
     *
     */
    public void drawLine( int x1, int y1,
			  int x2, int y2) {
        if (sharedGC == null) return;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }

            try {
                gc.drawLine(originX + x1, originY + y1, originX + x2, originY + y2);
            } catch (NullPointerException ex) {
                _handleGraphicsException(ex);
            }
        }
    }

    public void drawOval( int x, int y,
			  int width, int height) {
        if (sharedGC == null) return;
        // A zero width or zero height alone, but not both, is still passed on to SWT.
        if ( width < 0 || height < 0  || ( width == 0 && height == 0 ))
	    return;

        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }
            try {
                gc.drawOval(originX + x, originY + y, width, height);  
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }
     
    /**
     * Draws the outline of a closed polygon defined by 
     * the specified coordinates using the colour of the 
     * Graphics object.
     *
     * @param xpoints array of x coordinates (horizontal coordinate 
     * for each point)
     * @param ypoints array of y coordinates (vertical coordinate for
     * each point) 
     * @param npoints the total number of points in the polygon
     */
    public void drawPolygon( int[] xpoints,
			     int[] ypoints,
			     int npoints ) {
        if (sharedGC == null) return;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }

            try {
                // translate builds the interleaved x,y array with the origin applied. npoints must
                // not exceed either array's length.
                gc.drawPolygon(translate(xpoints, ypoints, npoints));
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }
     
    /**
     * Draws a sequence of connected lines defined by 
     * the specified coordinates using the colour of the Graphics
     * object.
     *
     * @param xpoints array of x coordinates (horizontal coordinate 
     * for each point)
     * @param ypoints array of y coordinates (vertical coordinate for
     * each point) 
     * @param npoints the total number of points in the polygon
     */
    public void drawPolyline( int[] xpoints,
			      int[] ypoints,
			      int npoints ) {
        if (sharedGC == null) return;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }

            try {
                gc.drawPolyline(translate(xpoints, ypoints, npoints));
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }

    /**
     * Draws the outline of the specified rectangle using the colour of
     * the Graphics object.
     *
     * @param x the x coordinate of the rectangle to draw.
     * @param y the y coordinate of the rectangle to draw.
     * @param width the width of the rectangle to draw.
     * @param height the height of the rectangle to draw.
     *
     */
    public void drawRect(int x, int y, int width, int height) {
        if (sharedGC == null) return;
        
        // Invalid w,h value, do not draw.
        if (width < 0 || height < 0 )
            return;

        // A 0x0 rect is drawn as a single point
        if ( width == 0 && height == 0 ) {
            this.drawLine(x, y, x, y);
            return;
        }

        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if (gc == null) {
                return;
            }
            try {
                gc.drawRectangle(originX + x, originY + y, width, height);
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }

    /**
     * Draws an outlined round-cornered rectangle using
     * the colour of the Graphics object.
     *
     * @param x the x coordinate of the rectangle to draw.
     * @param y the y coordinate of the rectangle to draw.
     * @param width the width of the rectangle to draw. 
     * @param height the height of the rectangle to draw.
     * @param arcWidth the diameter of the arc at the four 
     * corners to draw the rectangle corners.
     * @param arcHeight diameter of the arc at the four corners
     * to draw the rectangle corners.
     *
     */
    public void drawRoundRect( int x, int y, 
			       int width, int height,
			       int arcWidth, int arcHeight ) {
        if (sharedGC == null) return;
        // Invalid w,h value, do not draw.
        if (width <= 0 || height <= 0)
	    return;

        if (width == 1 && height == 1) {
            this.drawLine(x,y,x,y);
            return;
        }

        // Negative corner diameters are treated as square corners.
        if (arcWidth < 0) arcWidth = 0;
        if (arcHeight < 0) arcHeight = 0;

        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }

            try {
                gc.drawRoundRectangle( originX + x, originY + y, width, height, arcWidth, arcHeight );
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }

    /*
     * Render the text of the specified AttributedCharacterIterator;
     * its attributes are ignored.
     * 
     * @param iterator The AttributedCharacterIterator to render
     * @param x the x coordinate to render the iterator
     * @param y the y coordinate to render the iterator
     */
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        
        if (sharedGC == null) return;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }

            // Only the characters are gathered; attributes are ignored, and the string is drawn
            // with this graphics' current font.
            StringBuffer buffer = new StringBuffer();
            // This reads from the iterator's current index to the end and leaves the iterator
            // positioned at its end.
            while (iterator.getIndex() < iterator.getEndIndex()) {
                buffer.append(iterator.current());
                iterator.next();
            }
            drawString(buffer.toString(), x, y);
        }
    }

    /**
     * Draws the text given by the specified string
     * using the current Font and colour. The baseline of
     * the leftmost character is at location (x,y) on
     * this graphics context.
     *
     * @param string a String object
     * @param x the x coordinate of the string to be drawn 
     * @param y the y coordinate of the string to be drawn
     *
     */
    public void drawString( String string, int x, int y) {
        if (sharedGC == null) return;
        // Nothing to draw for a null string
        if ( string == null ) {
            return;
        }
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }

            try {

                // The draw string method draws from the top/leading of the largest char down, not from the baseline
                // but this method is specified to draw from the baseline
                org.eclipse.swt.graphics.FontMetrics metrics = gc.getFontMetrics();
                // The final true draws with a transparent background, so only the glyphs are
                // painted.
                gc.drawString(string, originX + x,
                    originY + y - (metrics.getAscent() + 
                    metrics.getLeading()), true);

            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }

    /**
     * Fills the "pie slice" defined by the parameters of the 
     * drawArc method with the colour of the Graphics object.
     *
     * @param x the x coordinate of the upper left 
     * corner of the arc to be filled.
     * @param y the y coordinate of the upper left 
     * corner of the arc to be filled.
     * @param width the width of the arc to be filled.
     * @param height the height of the arc to be filled.
     * @param startAngle the beginning angle.
     * @param arcAngle the angular extent of the arc, relative 
     * to the start angle.
     *
     * @see #drawArc
     */
    public void fillArc( int x, int y,
			 int width, int height,
			 int startAngle, int arcAngle) {

	// An arc angle of zero draws nothing
	if (arcAngle == 0)
	    return;

        if (sharedGC == null) return;

        if (width <= 0 || height <= 0) 
	    return;

        if(width == 1 && height == 1) {
            this.drawLine(x,y,x,y);
            return;
        }

        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }

            try {
                gc.fillArc(originX + x, originY + y, width, height, startAngle, arcAngle);
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }

    /**
     * Fills an oval bounded by the specified rectangle with 
     * the colour of the Graphics object.
     *
     * @param x the x coordinate of the rectangle to be filled.
     * @param y the y coordinate of the rectangle to be filled.
     * @param width the width of the rectangle to be filled.
     * @param height the height of the rectangle to be filled.
     *
     * @see #drawOval
     */
    public void fillOval( int x, int y,
			  int width, int height) {
        if (sharedGC == null) return;

        // Don't draw if given invalid height or width
        if (width <= 0 || height <= 0)
	    return;

        // A 1x1 oval cannot be filled, it is a single point
        if(width == 1 && height == 1) {
            this.drawLine(x,y,x,y);
            return;
        }

        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if ( gc == null)
                return;

            try {
                // On Neutrino, very thin ovals are filled as rectangles
                if ( Util.isNeutrino() && (width < 2 || height < 2 ) ) {
                    gc.fillRectangle(originX + x, originY + y, width, height);
                } else {
                    gc.fillOval(originX + x, originY + y, width, height );
                }
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }

    /**
     * Fills a closed polygon defined by 
     * the specified coordinates using the colour of the 
     * Graphics object.
     *
     * @param xpoints array of x coordinates (horizontal coordinate 
     * for each point)
     * @param ypoints array of y coordinates (vertical coordinate for
     * each point) 
     * @param npoints the total number of points in the polygon
     */
    public void fillPolygon( int[] xpoints,
			     int[] ypoints,
			     int npoints ) {
        if (sharedGC == null) return;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }
            try {
                gc.fillPolygon(translate(xpoints, ypoints, npoints));
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }

    /**
     * Fills the specified rectangle using
     * the colour of the Graphics object.
     *
     * @param x the x coordinate of the rectangle to be filled
     * @param y the y coordinate of the rectangle to be filled
     * @param width the width of the rectangle to be filled
     * @param height the height of the rectangle to be filled 
     *
     * @see #clearRect
     * @see #drawRect
     */
    public void fillRect(int x, int y, int width, int height) {
        if (sharedGC == null) return;

        // Return immediately if given nonsense w/h arguments
        if (width <= 0 || height <= 0)
            return; 

        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }
            try {
                gc.fillRectangle(originX + x, originY + y, width, height);
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }

    /**
     * Fills the specified round-cornered rectangle with 
     * the colour of the Graphics object.
     *
     * @param x the x coordinate of the rectangle to be filled.
     * @param y the y coordinate of the rectangle to be filled.
     * @param width the width of the rectangle to be filled.
     * @param height the height of the rectangle to be filled.
     * @param arcWidth the diameter of the arc at the four 
     * corners to fill the rectagle.
     * @param arcHeight diameter of the arc at the four corners
     * to fill the rectangle.
     *
     */
    public void fillRoundRect(int x, int y, 
			      int width, int height,
			      int arcWidth, int arcHeight) {
        if (sharedGC == null) return;
        // Return immediately if given nonsense w/h arguments
        if (width <= 0 || height <= 0)
	    return;

        // A 1x1 rect is a single point
        if (width == 1 && height == 1) {
            this.drawLine(x,y,x,y);
            return;
        }

        if (arcWidth < 0) arcWidth = 0;
        if (arcHeight < 0) arcHeight = 0;


        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }

            try {
                gc.fillRoundRectangle(originX + x, originY + y, width, height, arcWidth, arcHeight);
            } catch (NullPointerException ex) { 
                _handleGraphicsException(ex);
            }
        }
    }

    /**
     * Returns a Shape object representing the 
     * current clipping area.
     *
     * @return the current clipping area, or <b>null</b> if no clip is set.
     *
     * @see #setClip(java.awt.Shape)
     */
    public Shape getClip() {
        // Only rectangles are kept as clips, so the clip shape is the clip bounds.
        return getClipBounds();
    }

    /**
     * Gets the current clipping area.
     *
     * @return the clip.
     *
     * @see #clipRect
     */
    public Rectangle getClipBounds() {
        if(clip == null) return null;
        return new Rectangle(clip.x - originX, clip.y - originY, clip.width, clip.height);
    }

    /**
     * Gets this Graphics context's current colour.
     *
     * @return this graphics context's current colour.
     *
     * @see #setColor
     */
    public Color getColor() {
        // No colour is treated as black.
        return color == null ? Color.black : color;
    }

    public Composite getComposite() {
        return composite;
    }

    /**
     * Returns the device configuration.
     *
     * @return null
     *
     */
    public GraphicsConfiguration getDeviceConfiguration(){
        return null;
    }
    
    /**
     * Gets the current font.
     *
     * @return the current font.
     *
     * @see #setFont
     */
    public Font getFont() {
        if(font != null) return font;
        // When no font is set, a default decoded from an empty name is created and cached.
        font = Font.decode("");
        return font;
    }

    /**
     * Gets the FontMetrics of the current font.
     *
     * @return the FontMetrics of the current font.
     */
    public FontMetrics getFontMetrics() {
        return getFontMetrics(getFont());
    }

    /**
     * Gets the FontMetrics of the given font.
     *
     * @return the FontMetrics of the given font.
     */
    public FontMetrics getFontMetrics(Font f) {
        return new BBFontMetrics(f);
    }

    SharedGC getSharedGC() {
        return sharedGC;
    }
 
    /**
     * Tests whether the given rectangle intersects the current clip.
     *
     * @param x the x coordinate of the rectangle
     * @param y the y coordinate of the rectangle
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     *
     * @return true if no clip is set or the clip intersects the rectangle
     *
     * @see #setClip 
     */
    public boolean hitClip(int x, int y, int width, int height) {
        // With no clip, everything is drawn, so this reports a hit.
        if(clip == null) return true;
        return clip.intersects(new Rectangle(x + originX, y + originY, width, height));
    }

    /**
     * Sets the current clip to the rectangle specified by 
     * the given coordinates.
     *
     * @param x the x coordinate of the new clip rectangle
     * @param y the y coordinate of the new clip rectangle
     * @param width the width coordinate of the new clip rectangle
     * @param height the height coordinate of the new clip rectangle
     *
     * @see #getClip
     * @see #clipRect
     */
    public void setClip(int x, int y, int width, int height) {
        setClip(new Rectangle(x + originX, y + originY, width, height));
    }

    /**
     * Sets the current clip to the specified rectangle.
     *
     * @param clip the new clip rectangle
     *
     * @see #getClip
     * @see #clipRect
     */
    void setClip(Rectangle clip) {
        // Skipping an identical clip avoids grabbing the GC. The check is by reference, so an
        // equal but distinct rectangle is still applied.
        if(this.clip == clip) return;
        this.clip = clip;
        if (sharedGC == null) return;

        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }
            setGCClip(gc);
        }
    }

    /**
     * Sets the current clip to the given shape, which must be a Rectangle.
     *
     * @param clip the new clip rectangle
     *
     * @see #getClip
     * @see #clipRect
     */
    public void setClip(Shape clip) {
        if(clip == null) {
            setClip((Rectangle)null);
        } else {
            // Only rectangular clipping is supported
            if(!(clip instanceof Rectangle))
                throw new IllegalArgumentException();
            Rectangle rect = (Rectangle)clip;
            setClip(rect.x, rect.y, rect.width, rect.height);
        }
    }

    /**
     * Sets this Graphics context's current colour to the specified colour.
     *
     * @param c the new rendering colour
     *
     * @see #getColor
     */
    public void setColor(Color c) {
        if (c == null)  {
            c = Color.black;
        }

        // This is a reference comparison, so only the same Color object skips the GC update.
        if(color == c) return;

        color = c;
        if(sharedGC == null) return;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }
            setGCColor(gc);
        }
    }
    
    public void setComposite(Composite comp) {
        this.composite = comp;
    }

    /**
     * Sets this graphics context's font to the specified font.
     *
     * @param font the new font
     *
     * @see #getFont
     * 
     */
    public void setFont(Font font) {
        if(font == null) {
            font = Font.decode("");
        }

        if(this.font == font) return;
        this.font = font;
        // font is never null here after the default above, so this return is not reached.
        if(font == null) return;
        if (sharedGC == null) return;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }
            setGCFont(gc);
        }
    }

    void setGCClip(GC gc) {
        try {
            if(clip != null) {
                // A negative clip size is clamped to 0 to give an empty clip.
                gc.setClipping(clip.x, clip.y, clip.width < 0 ? 0 : clip.width, clip.height < 0 ? 0 : clip.height);
            } else {
                // Passing null removes the clipping region.
                gc.setClipping((org.eclipse.swt.graphics.Rectangle)null);
            }
        } catch (NullPointerException ex) { 
            _handleGraphicsException(ex);
        }
    }

    /**
     * Sets the GC foreground and background to the current colour,
     * taking the XOR colour (if any) into account.
     */    
    void setGCColor (GC gc)  {
    
        try {
            Color currentColour = getColor();

            if (xorColor == null)  {
                gc.setXORMode (false);
            } else  {
                // In XOR mode the drawing colour is the current colour
                // XORed with the XOR colour.
                gc.setXORMode (true);
                // The XOR of the two RGB values is used as both colours. Drawing it in XOR mode
                // over xorColor pixels yields the current colour, and over current-colour pixels
                // it yields xorColor.
                currentColour = new Color (currentColour.getRGB() ^ xorColor.getRGB());
            }
    
            // Both background (used for fills) and foreground (used for
            // lines and text) are set to the same colour.
            gc.setBackground (currentColour.getSWTColor());
    	    gc.setForeground (currentColour.getSWTColor());
                      
        }
        catch (NullPointerException ex) { 
            _handleGraphicsException (ex);
        }
    }

    void setGCFont(GC gc) {
        try {
            if(font != null) {
                gc.setFont(font.getSWTFont());
            }
        } catch (NullPointerException ex) { 
            _handleGraphicsException(ex);
        }
    }

    /**
     * Sets the paint mode for this Graphics context to 
     * overwrite the destination with this graphics 
     * context's current color. 
     *
     * @see #setXORMode
     */
    public void setPaintMode() {
        xorColor = null;
        if (sharedGC == null) return;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }

            setGCColor(gc);
        }
    }

    /**
     * Sets the paint mode for this Graphics context to 
     * alternate between this graphics context's current color and the new
     * specified color.
     *
     * @param xorColor the XOR alternation colour
     *
     * @see #setPaintMode
     */
    public void setXORMode(Color xorColor) {
        if (xorColor == null)
	    throw new IllegalArgumentException();

        // Setting the same XOR colour object again does nothing.
        if (this.xorColor == xorColor) return;

        this.xorColor = xorColor;
        if (sharedGC == null) return;
        synchronized (sharedGC) {
            GC gc = sharedGC.grabGC(this);
            if(gc == null) {
                return;
            }
            setGCColor (gc);
        }
    }

    /**
     * Translates the origin of the graphics context to the 
     * point (x,y) in the current coordinate system.
     *
     * @param x the x coordinate to translate
     * @param y the y coordinate to translate
     */
    public void translate(int x, int y) {
        // The translation accumulates and does not move an existing clip, which is already stored
        // in device coordinates.
        originX += x;
        originY += y;
    }

    /* Convert from java to native coordinate system */
    int[] translate(int[] xpoints, int[] ypoints, int npoints) {
        // The result holds npoints pairs laid out as x0,y0,x1,y1,..., which is the format SWT
        // expects for polygons.
        int[] points = new int[npoints*2];
        int index = 0;
        for (int i = 0; i < npoints; i++) {
            points[index++] = xpoints[i] + originX;
            points[index++] = ypoints[i] + originY;
        }
        return points;
    }

    /**
     * Flips a region of an image.
     * @param img The source image
     * @param flipX Whether to flip horizontally
     * @param flipY Whether to flip vertically
     * @param regionX The x coordinate of the upper-left corner of the region to be flipped
     * @param regionY The y coordinate of the upper-left corner of the region to be flipped
     * @param regionWidth Width of the region to be flipped
     * @param regionHeight Height of the region to be flipped
     * @return flipped image
     */
    org.eclipse.swt.graphics.Image flip(org.eclipse.swt.graphics.Image img, boolean flipX, boolean flipY, int regionX, int regionY, int regionWidth, int regionHeight) {

        ImageData data = img.getImageData();

        int w = regionWidth;
        int h = regionHeight;
        // xLimit and yLimit bound the pixels visited so that each mirrored pair is swapped exactly
        // once. A horizontal flip walks every row but only the left half of the columns, rounded
        // up. For example, w = 5 gives xLimit = 3, and the middle column 2 is swapped with itself.
        int xLimit = (w + 1)/2;  // the size of the region to be flipped while iterating over x
        int yLimit = h;  // the size of the region to be flipped while iterating over y

        // Each pixel (x,y) is swapped with (w_op + x*w_iter, h_op + y*h_iter),
        // which mirrors it along the requested axes.
        int w_op = flipX ? w - 1 : 0;
        int w_iter = flipX ? -1 : 1;   // -1 when flipping horizontally, else 1
        int h_op = flipY ? h - 1 : 0;
        int h_iter = flipY ? -1 : 1; // -1 when flipping vertically, else 1

        // For a vertical flip, iterate over all columns and half of the rows. With a horizontal
        // flip as well, the middle row of an odd height is walked in full, so each pair in it is
        // swapped only from its left pixel (fx < x is skipped).
        if (flipY) {
            xLimit = w;  
            yLimit = (h + 1)/2;   
        }

        int x, y, pos, fpos;
        byte[] buff = data.data;
        byte aByte;

        // Depths other than those listed fall through unchanged, and the image is rebuilt from
        // unmodified data.
        switch (data.depth) {
        case 1:
        case 2:
        case 4:
        case 8:
            // For depths below 8, several pixels share one byte, so whole pixel values are
            // swapped through getPixel and setPixel rather than bytes. regionX/regionY move the
            // region's local coordinates into image coordinates.
            for (x = 0; x < xLimit; x++) {
                for (y = 0; y < yLimit; y++) {
                    int fx = w_op + x*w_iter;
                    int fy = h_op + y*h_iter;
                    if (fy == y && fx < x) continue;
                    int pixel = data.getPixel(x + regionX, y + regionY);
                    data.setPixel(x + regionX, y + regionY, data.getPixel(fx + regionX, fy + regionY));
                    data.setPixel(fx + regionX, fy + regionY, pixel);
                }
            }
            break;
        case 16:
            for (x = 0; x < xLimit; x++) {
                for (y = 0; y < yLimit; y++) {
                    int fx = w_op + x*w_iter;
                    int fy = h_op + y*h_iter;
                    if (fy == y && fx < x) continue;
                    // At 16 bits per pixel, the byte offset of a column is its index times 2, and
                    // both bytes of the pixel are swapped.
                    pos = (y + regionY)*data.bytesPerLine + ((x + regionX) << 1);
                    fpos = (fy + regionY)*data.bytesPerLine + ((fx + regionX) << 1);
                    aByte = buff[fpos];
                    buff[fpos] = buff[pos];
                    buff[pos] = aByte;
                    aByte = buff[fpos + 1];
                    buff[fpos + 1] = buff[pos + 1];
                    buff[pos + 1] = aByte;
                }
            }
            break;
        case 24:
            for (x = 0; x < xLimit; x++) {
                for (y = 0; y < yLimit; y++) {
                    int fx = w_op + x*w_iter;
                    int fy = h_op + y*h_iter;
                    if (fy == y && fx < x) continue;
                    // At 24 bits per pixel, each pixel occupies 3 consecutive bytes. For example,
                    // column 10 in a region starting at x = 2 begins at byte 36 of its scanline.
                    pos = (y + regionY)*data.bytesPerLine + 3*(x + regionX);
                    fpos = (fy + regionY)*data.bytesPerLine + 3*(fx + regionX);
                    aByte = buff[fpos];
                    buff[fpos] = buff[pos];
                    buff[pos] = aByte;
                    aByte = buff[fpos + 1];
                    buff[fpos + 1] = buff[pos + 1];
                    buff[pos + 1] = aByte;
                    aByte = buff[fpos + 2];
                    buff[fpos + 2] = buff[pos + 2];
                    buff[pos + 2] = aByte;
                    // Per-pixel alpha, where the data has it, is kept outside the pixel bytes, so
                    // it has to be swapped separately to stay with its pixel.
                    if ( Util.gAlphaChannelSupport && data.alphaData != null) {
                        int alpha, tmpAlpha;
                        alpha = data.getAlpha(x + regionX, y + regionY);
                        tmpAlpha = data.getAlpha(fx + regionX, fy + regionY);
                        data.setAlpha(fx + regionX, fy + regionY, alpha);
                        data.setAlpha(x + regionX, y + regionY, tmpAlpha);
                    }
                }
            }
            break;
        case 32:
            for (x = 0; x < xLimit; x++) {
                for (y = 0; y < yLimit; y++) {
                    int fx = w_op + x*w_iter;
                    int fy = h_op + y*h_iter;
                    if (fy == y && fx < x) continue;
                    // At 32 bits per pixel, each pixel occupies 4 consecutive bytes, all of which
                    // are swapped.
                    pos = (y + regionY)*data.bytesPerLine + (x + regionX)*4;
                    fpos = (fy + regionY)*data.bytesPerLine + (fx + regionX)*4;
                    aByte = buff[fpos];
                    buff[fpos] = buff[pos];
                    buff[pos] = aByte;
                    aByte = buff[fpos + 1];
                    buff[fpos + 1] = buff[pos + 1];
                    buff[pos + 1] = aByte;
                    aByte = buff[fpos + 2];
                    buff[fpos + 2] = buff[pos + 2];
                    buff[pos + 2] = aByte;
                    aByte = buff[fpos + 3];
                    buff[fpos + 3] = buff[pos + 3];
                    buff[pos + 3] = aByte;
                    if ( Util.gAlphaChannelSupport && data.alphaData != null) {
                        int alpha, tmpAlpha;
                        alpha = data.getAlpha(x + regionX, y + regionY);
                        tmpAlpha = data.getAlpha(fx + regionX, fy + regionY);
                        data.setAlpha(fx + regionX, fy + regionY, alpha);
                        data.setAlpha(x + regionX, y + regionY, tmpAlpha);
                    }
                }
            }
            break;
        }

        // The flipped pixels come from a copy returned by getImageData, so the source image is
        // untouched and a new image is built from that data. The caller owns the result and must
        // dispose of it.
        org.eclipse.swt.graphics.Image ret = new org.eclipse.swt.graphics.Image(BBToolkit.getSwtDisplay(), data);
        // The recorded size is bytes per pixel times the pixel count. For example, depth 24 at
        // 10x10 gives 3 * 100 = 300. For depths below 8, depth / 8 is 0 in integer arithmetic.
        Util.imageAllocated(ret, data.depth / 8 * data.height * data.width);
        return ret;
    }

}
