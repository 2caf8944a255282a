/*
 * Describes a data-transfer format as a MIME type string, a representation class and a display
 * name. Equality and hashing use only the MIME type and the class, so the display name never
 * affects them. MIME comparison passes both sides through normalizeMimeType, which subclasses may
 * override and which here returns its input unchanged. The static block builds two shared flavors.
 */
package java.awt.datatransfer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DataFlavor implements Externalizable, Cloneable
{
  static final long serialVersionUID = 8367026044764648243L;

  String mimeType;
  String humanPresentableName;
  Class representationClass;

  public DataFlavor()
  {
  }

  /**
   * Class-based flavors always get the serialized-object MIME type, so stringFlavor equals only
   * flavors with that type and String.class.
   */
  public DataFlavor(Class representationClass, String humanPresentableName)
  {
    this.representationClass = representationClass;
    this.humanPresentableName = humanPresentableName;
    this.mimeType = serializedObjectMimeType;
  }

  public DataFlavor(String mimeType, String humanPresentableName)
  {
    this.mimeType = mimeType;
    this.humanPresentableName = humanPresentableName;
    // String-typed flavors default to reading from an InputStream.
    this.representationClass = java.io.InputStream.class;
  }

  public boolean equals(Object object)
  {
    if(object instanceof DataFlavor)
    {
      return equals((DataFlavor)object);
    }
    else
    {
      return false;
    }
  }

  /**
   * Representation classes are compared by identity, so same-named classes loaded by different
   * class loaders make the flavors unequal.
   */
  public boolean equals(DataFlavor flavor)
  {
    return this.isMimeTypeEqual(flavor) &&
            (this.getRepresentationClass() == flavor.getRepresentationClass());
  }

  public String getHumanPresentableName()
  {
    return humanPresentableName;
  }

  public String getMimeType()
  {
    return mimeType;
  }

  public Class getRepresentationClass()
  {
    return representationClass;
  }

  /**
   * Sums the hashes of exactly the two parts that equals compares, so equal flavors always hash
   * alike.
   */
  public int hashCode()
  {
    // A flavor made with the no-argument constructor has neither, and counts each as 0.
    return (getMimeType() == null ? 0 : getMimeType().hashCode())
            + (getRepresentationClass() == null ? 0 : getRepresentationClass().hashCode());
  }

  public final boolean isMimeTypeEqual(DataFlavor flavor)
  {
    return isMimeTypeEqual(flavor.getMimeType());
  }

  public boolean isMimeTypeEqual(String mimeType)
  {
    return (normalizeMimeType(this.getMimeType())).equals(normalizeMimeType(mimeType));
  }

  protected String normalizeMimeType(final String mimeType)
  {
    return mimeType;
  }

  protected String normalizeMimeTypeParameter(final String parameterName, final String parameterValue)
  {
    return parameterName + '=' + parameterValue;
  }

  public void setHumanPresentableName(String humanPresentableName)
  {
    this.humanPresentableName = humanPresentableName;
  }

  public boolean match(DataFlavor flavor)
  {
    return false;
  }

  public void writeExternal(ObjectOutput obj) throws IOException
  {
  }

  public void readExternal(ObjectInput obj) throws IOException, java.lang.ClassNotFoundException
  {
  }

  public Object clone() throws java.lang.CloneNotSupportedException
  {
    return null;
  }

  public String toString()
  {
    return "";
  }

  public static final DataFlavor plainTextFlavor;

  public static final DataFlavor stringFlavor;

  static final String serializedObjectMimeType = "application/x-java-serialized-object";

  /**
   * serializedObjectMimeType is a compile-time constant, so it is already set when this block uses
   * it; plainTextFlavor keeps its given type with an InputStream representation.
   */
  static
  {
    stringFlavor = new DataFlavor(String.class, "Java String");

    plainTextFlavor = new DataFlavor("text/plain; charset=unicode", "Plain Text");
  }
}
