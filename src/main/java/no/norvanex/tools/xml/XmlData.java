package no.norvanex.tools.xml;

import java.util.LinkedList;
import java.util.List;

/**
 * A class for representing an object in an xml-file
 */
public class XmlData 
{
    public XmlData() 
    {
    }
    
    public String description = null;
    public String name = null;
    public String text;
    /**
     * value is set only for scalars, text for strings, list for vectors and matrices.
     */
    public double value;
    public String unit = null;
    public List list = new LinkedList();
    
}
