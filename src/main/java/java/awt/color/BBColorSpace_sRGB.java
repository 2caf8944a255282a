package java.awt.color;

class BBColorSpace_sRGB extends ColorSpace
{

    BBColorSpace_sRGB()
    {
        super(ColorSpace.TYPE_RGB, 3);
    }

    public String getName(int val)
    {
        // Component indexes start at 1 here, so 0 or anything above 3 falls through to the
        // exception.
        switch(val)
        {
            case 1:
                return "red";
            case 2:
                return "green";
            case 3:
                return "blue";
        }
        throw new IllegalArgumentException();
    }

    /**
     * The components already are sRGB, so both conversions copy the first three values.
     */
    public float[] toRGB(float[] colorvalue)
    {
        return new float[] { colorvalue[0], colorvalue[1], colorvalue[2] };
    }

    public float[] fromRGB(float[] rgbvalue)
    {
        return new float[] { rgbvalue[0], rgbvalue[1], rgbvalue[2] };
    }

    public boolean isCS_sRGB()
    {
        return true;
    }
}
