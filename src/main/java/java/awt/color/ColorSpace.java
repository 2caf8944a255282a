/*
 * Abstract color space with a type code and a component count, both set once by the constructor
 * and never changed afterwards. The factory getInstance hands out the sRGB subclass, which
 * overrides getName and isCS_sRGB.
 */
package java.awt.color;

import java.io.Serializable;

public abstract class ColorSpace implements Serializable
{
    private int fType;
    private int fNumComponents;

    public static final int TYPE_RGB = 0;
    public static final int CS_sRGB = 0;

    /**
     * Only CS_sRGB is accepted and any other code throws IllegalArgumentException; each successful
     * call builds a new instance.
     */
    public static ColorSpace getInstance(int colorspace)
    {
        if(colorspace != CS_sRGB)
            throw new IllegalArgumentException();
        return new BBColorSpace_sRGB();
    }

    protected ColorSpace(int type, int numcomponents)
    {
        fType = type;
        fNumComponents = numcomponents;
    }

    public String getName(int component)
    {
        throw new RuntimeException("subclass must override");
    }

    public int getNumComponents()
    {
        return fNumComponents;
    }

    public int getType()
    {
        return fType;
    }

    public boolean isCS_sRGB()
    {
        return false;
    }
}
