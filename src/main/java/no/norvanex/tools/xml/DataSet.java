package no.norvanex.tools.xml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import no.norvanex.csi.datadesk.SubscriptionStorage;

import org.jdom.Element;

/**
 * A class for representing a dataset found in an xml-file.
 * It has a name and a list of objects.
 * The list of objects can consist of scalars, matrices, vectors, strings,
 * subscriptions and so on.
 */
public class DataSet 
{

    private String DataSetName;
    /**
     * Holds XmlData and SubscriptionStorage objects, in file order; the parser adds to it
     * directly.
     */
    public List DataLists = new LinkedList();
    /**
     * Only setIsNotEmpty clears this; while it is true every lookup prints a message and returns
     * its empty value.
     */
    private boolean dataset_empty = true;

    /**
     * Creates an empty dataset
     */
    public DataSet() 
    {
    }
    
    /**
     * Set the name of the current dataset
     * @param name The name of the dataset
     */
    public void setDataSetName(String name) 
    {
        this.DataSetName = name;
    }
    
    /**
     * Get the name of the current dataset
     * @return The name of the current dataset
     */
    public String getDataSetName() 
    {
        return DataSetName;
    }
    
    /**
     * Get the list with dataset objects
     * @return A list with dataset objects like scalars and vectos
     */
    private List getDataLists() 
    {
        return DataLists;
    }
    
    /**
     * Indicates that this dataset has values inserted to it
     */
    public void setIsNotEmpty() 
    {
        dataset_empty = false;
    }
    
    /**
     * Prints all elements in this dataset to stdout stream
     */
    public void printElementNames() 
    {
        
        // Lists only XmlData names; subscriptions are not printed.
        if (!dataset_empty) 
        {
            Iterator iterator = DataLists.iterator();
            while (iterator.hasNext()) 
            {
                Object o = iterator.next();
                if ((o instanceof XmlData)) 
                {
                    XmlData child =  (XmlData)o;
                    System.out.println(child.name);
                }
            }
        }
        
        else System.out.println("No dataset available");
        
    }
    
    /**
     * Get the description of an element
     * with the name elementname.
     * @param elementname The name of the dataset object you want the description of.
     * @return The description of an object
     */
    public String getDescription(String elementname) 
    {
        if (!dataset_empty) 
        {
            String description = null;
            boolean found = false;
            Iterator iterator = DataLists.iterator();
            
            while (iterator.hasNext()) 
            {
                Object o = iterator.next();
                if ((o instanceof XmlData)) 
                {
                    XmlData child =  (XmlData)o;
                    // Names match case-insensitively and the first match wins, so a later entry
                    // with the same name is never returned.
                    if (child.name.equalsIgnoreCase(elementname)) 
                    {
                        description = child.description;
                        found = true;
                        break;
                    }
                }
            }
            
            if (!found) 
            {
                System.out.println("Element not found in file");
                // A missing name gives "" here, while a found entry returns its description
                // unchanged.
                description = "";
                System.out.println("The following elements are present in the file: ");
                printElementNames();
            }
            return description;
        }
        else 
        {
            System.out.println("No dataset available");
            return "";
        }
        
    }
    
    /**
     * Get the string contained in a string object 
     * with the name stringname.
     * @param stringname The name of the dataset string
     * @return A string if a string with the name specified is found.
     */
    public String getStringData(String stringname) 
    {
        if (!dataset_empty) 
        {
            String data = "";
            boolean found = false;
            Iterator iterator = DataLists.iterator();
            
            while (iterator.hasNext()) 
            {
                Object o = iterator.next();
                
                if ((o instanceof XmlData)) 
                {
                    XmlData child =  (XmlData)o;
                    if (child.name.equalsIgnoreCase(stringname)) 
                    {
                        data =  child.text;
                        found = true;
                        break;
                    }
                }
            }
            
            if (!found) {
                // A missing name gives null, but an empty dataset gives "", so callers must handle
                // both.
                data = null;
            }
            
            return data;
        }
        
        else 
        {
            System.out.println("No dataset available");
            return "";
        }
        
    }
    
    /**
     * Get all subscriptions from this dataset
     * @return an empty linkedlist if no subscriptions are found.
     */
    public LinkedList getSubscriptions() 
    {
        // Make a list to store all subscriptions
        LinkedList list = new LinkedList();
        if (!dataset_empty) 
        {
            
            // Extract all data lists
            Iterator iterator = DataLists.iterator();
            
            // loop through all these lists
            while (iterator.hasNext()) 
            {
                Object o = iterator.next();
                
                // If an object is a subscription
                // then it is placed into the list
                if ((o instanceof SubscriptionStorage)) 
                {
                    list.add(o);
                }
            }
        }
        // The list is returned even if it's empty
        return list;
    }
    
    
    /**
     * Get the value of a scalar in the current dataset
     * @param scalarname The name of the scalar you want to get
     */
    public double getScalarData(String scalarname) 
    {
        if (!dataset_empty) 
        {
            
            double data = 0;
            boolean found = false;
            Iterator iterator = DataLists.iterator();
            
            while (iterator.hasNext()) 
            {
                Object o = iterator.next();
                if ((o instanceof XmlData)) 
                {
                    XmlData child =  (XmlData)o;
                    if (child.name.equalsIgnoreCase(scalarname)) 
                    {
                        data =  child.value;
                        found = true;
                        break;
                    }
                }
            }
            
            if (!found) 
            {
                System.out.println("Scalar not found in file, value set to zero");
                System.out.println("The following elements are present in the file: ");
                printElementNames();
                // Both a missing name and an empty dataset return NaN; test with Double.isNaN,
                // since NaN never equals itself.
                data = Double.NaN;
            }
            
            return data;
        }
        
        else 
        {
            System.out.println("No dataset available");
            return Double.NaN;
        }
        
    }
    
    /**
     * Get the values of a vector 
     * @param vectorname The name of the vector ypu want to get
     */
    public double[] getVectorData(String vectorname) 
    {
        if (!dataset_empty) 
        {
            boolean found = false;
            double data[] = null;
            Iterator iterator = DataLists.iterator();
            
            while (iterator.hasNext()) 
            {
                Object o = iterator.next();
                if ((o instanceof XmlData)) 
                {
                    XmlData child =  (XmlData)o;
                    if (child.name.equalsIgnoreCase(vectorname)) 
                    {
                        found = true;
                        Iterator iteratorvector = child.list.iterator();
                        // The array is sized by all children of the data element, but only "r"
                        // children are filled, in order; any slots not filled stay 0.0.
                        data = new double[child.list.size()];
                        int counter = 0;
                        while (iteratorvector.hasNext()) 
                        {

                            Object obj = iteratorvector.next();
                            if (obj instanceof Element) 
                            {
                                Element node = (Element) obj;
                                if (node.getName().equals("r")) 
                                {
                                    // Text that is not a number throws NumberFormatException out
                                    // of this method.
                                    data[counter] = Double.valueOf(node.getText()).doubleValue();
                                    counter++;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            if (!found) 
            {
                System.out.println("Vector not found in file");
                System.out.println("The following elements are present in the file: ");
                printElementNames();
                data = null;
            }
            
            return data;
        }
        
        else 
        {
            System.out.println("No dataset available");
            return null;
        }
        
    }
    
    
    /**
     * Get the values of a matrix 
     * @param matrixname The name of the matrix you want to get
     */
    public double[][] getMatrixData(String matrixname) 
    {
        if (!dataset_empty) 
        {
            
            boolean found = false;
            int rows = 0;
            int columns = 0;
            double data[][] = null;
            boolean columnsfound = false;
            Iterator iterator = DataLists.iterator();
            
            while (iterator.hasNext()) 
            {
                Object o = iterator.next();
                if ((o instanceof XmlData)) 
                {
                    XmlData child =  (XmlData)o;
                    if (child.name.equalsIgnoreCase(matrixname)) 
                    {
                        found = true;
                        Iterator iteratormemory = child.list.iterator();
                        // First pass sizes the matrix: rows counts the "r" children, columns
                        // counts the "c" children of the first element only.
                        while (iteratormemory.hasNext()) 
                        {

                            Object objmemory = iteratormemory.next();
                            if (objmemory instanceof Element) 
                            {
                                Element node = (Element) objmemory;
                                if (node.getName().equals("r")) 
                                {
                                    rows++;
                                }
                                List columnmemorylist = node.getChildren();
                                Iterator iteratormemorycolumn = columnmemorylist.iterator();
                                while (iteratormemorycolumn.hasNext() && columnsfound == false) 
                                {

                                    Object objectmemory = iteratormemorycolumn.next();
                                    if (objectmemory instanceof Element) 
                                    {
                                        Element columnnodememory = (Element) objectmemory;
                                        if (columnnodememory.getName().equals("c")) 
                                        {
                                            columns++;
                                        }
                                    }
                                }
                                // Set after the first element, so later rows never change the
                                // column count.
                                columnsfound = true;
                            }
                        }
                        // For two "r" rows each holding three "c" cells this gives a 2x3 array.
                        data = new double[rows][columns];
                        
                        // The counters are reused as write positions for the second pass.
                        rows = 0;
                        columns = 0;
                        Iterator iteratormatrix = child.list.iterator();
                        while (iteratormatrix.hasNext()) 
                        {
                            Object obj = iteratormatrix.next();
                            if (obj instanceof Element) 
                            {
                                Element node = (Element) obj;
                                if (node.getName().equals("r")) 
                                {
                                    columns = 0;
                                    List columnlist = node.getChildren();
                                    Iterator iteratorcolumn = columnlist.iterator();
                                    while (iteratorcolumn.hasNext()) 
                                    {
                                        Object object = iteratorcolumn.next();
                                        if (object instanceof Element) 
                                        {
                                            Element columnnode = (Element) object;
                                            if (columnnode.getName().equals("c")) 
                                            {
                                                // A row with more "c" cells than the first row
                                                // throws ArrayIndexOutOfBoundsException; shorter
                                                // rows leave 0.0 in their last cells.
                                                data[rows][columns] = Double.valueOf(columnnode.getText()).doubleValue();
                                                columns++;
                                            }
                                        }
                                    }
                                    rows++;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            
            if (!found) 
            {
                System.out.println("Matrix not found in file");
                System.out.println("The following elements are present in the file: ");
                printElementNames();
                data = null;
            }
            
            return data;
        }
        
        else 
        {
            System.out.println("No dataset available");
            return null;
        }
        
    }
   
}
