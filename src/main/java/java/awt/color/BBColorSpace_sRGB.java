package java.awt.color;

class BBColorSpace_sRGB extends ColorSpace
{

    BBColorSpace_sRGB()
    {
        super(ColorSpace.TYPE_RGB, 3);
    }

    public String getName(int val)
    {
        // Component indexes run from 0 to 2; anything else falls through to the exception.
        switch(val)
        {
            case 0:
                return "red";
            case 1:
                return "green";
            case 2:
                return "blue";
        }
        throw new IllegalArgumentException();
    }

    public boolean isCS_sRGB()
    {
        return true;
    }
}
