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

    public boolean isCS_sRGB()
    {
        return true;
    }
}
