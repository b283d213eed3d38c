package no.norvanex.tools.xml;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import no.norvanex.csi.datadesk.SubscriptionStorage;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Class for parsing XML structure given by the JDOM package
 *
 */
public class XmlDataParser 
{
    
    private Element current;
    private String nameElement;
    private int listIterator = 0;
    /**
     * Datasets pile up over repeated parseXML calls and are never removed.
     */
    private List DataSetsList = new LinkedList();
    
    
    /**
     * Public constructor
     */
    public XmlDataParser() 
    {
    }
    
    /**
     * Get the dataset with the name specified
     * @param datasetname The name of the dataset you want to get
     * @return The dataset specified
     */
    public DataSet getDataSet(String datasetname) 
    {
        DataSet foundDataSet = null;
        // loop through all setts
        Iterator iterator = DataSetsList.iterator();
        while (iterator.hasNext()) 
        {
            
            Object o = iterator.next();
            if ((o instanceof DataSet)) 
            {
                DataSet dataset =  (DataSet)o;
                // check if we have found the dataset containing
                // our data
                if (dataset.getDataSetName().equalsIgnoreCase(datasetname)) 
                {
                    foundDataSet = dataset;
                    break;
                }
            }
        }
        
        // Null when no dataset matches.
        return foundDataSet;
    }
    
    /**
     * Parse all datasets in this xml document
     * @param doc This xml Dom document
     * @see XmlDocumentReader
     * @see XmlDocumentWriter
     */
    public void parseXML(Document doc) 
    {
        try 
        {
            // Any exception from parsing, such as a missing required child, ends up in the catch
            // below; datasets already added stay in the list.
            parse2ndNodeXML(doc);
        } 
        catch (Exception ex) 
        {
            System.out.println("XML document seems to be invalid");
        }
    }
    
    /**
     * Scanns the first node in the xml document
     * @param doc The Xml JDOM document
     */
    public void parse2ndNodeXML(Document doc) 
    {
        // root
        Element root = doc.getRootElement();
        
        // looping child
        List allChildren = root.getChildren();
        // Every child element of the root is treated as one dataset.
        Iterator iterator = allChildren.iterator();
        while (iterator.hasNext()) 
        {
            Object o = iterator.next();
            if ((o instanceof Element)) 
            {
                Element child =  (Element)o;
                process3rdlevel(child);
            }
        }
    }
    
    /**
     * Scans the second level of the xml file.
     * This should contain the actual data
     * @param Child One dataset
     */
    private void process3rdlevel(Element Child) 
    {
        // A dataset without a name child throws NullPointerException.
        String childName = Child.getChild("name").getText();
        
        // make a new dataset
        DataSet dataset = new DataSet();
        // Marked non-empty even if no data entries follow, so lookups on it search the list rather
        // than print "No dataset available".
        dataset.setIsNotEmpty();
        
        dataset.setDataSetName(childName);
        // looping 3rd level
        List allChildren = Child.getChildren();
        Iterator iterator = allChildren.iterator();
        while (iterator.hasNext()) 
        {
            Object o = iterator.next();
            if ((o instanceof Element)) 
            {
                Element child =  (Element)o;
                // The name element itself also passes through here and is ignored since it matches
                // no handler.
                processChild(child,dataset);
            }
        }
        
        
        // Add this dataset to the main list
        this.DataSetsList.add(dataset);
    }
    
    /**
     * Hands one element of a dataset to the handler
     * matching its element name.
     * @param Child One element of the dataset
     * @param dataset The dataset the element belongs to
     */
    private void processChild(Element Child, DataSet dataset) 
    {
        String childName = Child.getName();
        // vector, matrix and scalar match case-sensitively, while string and subscription match in
        // any case.
        if (childName.equals("vector")) 
        {
            processVector(Child, dataset);
            
        } 
        else if (childName.equals("matrix")) 
        {
            processMatrix(Child, dataset);
            
            
        } 
        else if (childName.equals("scalar")) 
        {
            processScalar(Child, dataset);
            
        } 
        else if (childName.equalsIgnoreCase("string")) 
        {
            processString(Child, dataset);
        } 
        else if (childName.equalsIgnoreCase("subscription")) 
        {
            processSubscription(Child, dataset);
        } 
    }
    
    private void processSubscription(Element subscriptionElement, DataSet dataset) 
    {
        // Make a subscription object
        SubscriptionStorage subscription = new SubscriptionStorage();
        
        // Get the list with child elements
        List list = subscriptionElement.getChildren();
        Iterator iterator = list.iterator();
        
        
        boolean contains_attributes = false;
        // If there are child elements, collect the attributes among them.
        if (!list.isEmpty()) {
         
            // make a hashset for storing all the attributes in
            HashSet set = new HashSet();
            
            // loop over all children
            while (iterator.hasNext()) {
                // The cast holds because getChildren returns only elements.
                Element e = (Element)iterator.next();
                if (e.getName().equalsIgnoreCase("attribute")) {
                    String attribute = e.getText();
                    set.add(attribute);
                    contains_attributes = true;
                }
            }
            if (contains_attributes)
                subscription.setAttributes(set);
        }
        
        // federate_class_name, data_object_interface_impl_jar_file and
        // data_object_interface_impl_class_name are required; a missing one throws
        // NullPointerException.
        subscription.setSubscriptionClassName(subscriptionElement.getChild("federate_class_name").getText());
        
        // federate_object_name is optional and left unset when absent.
        if (subscriptionElement.getChild("federate_object_name") != null)
            subscription.setSubscriptionObjectName(subscriptionElement.getChild("federate_object_name").getText());
        
        subscription.setDataObjectInterfaceImplJarFile(subscriptionElement.getChild("data_object_interface_impl_jar_file").getText());
        
        subscription.setDataObjectInterfaceImplClassName(subscriptionElement.getChild("data_object_interface_impl_class_name").getText());
        
        dataset.DataLists.add(subscription);
    }
    
    /**
     * Read a string object from the tdom element
     * @param stringElement A JDOM element representing a string.
     */
    private void processString(Element stringElement, DataSet dataset) 
    {
        XmlData stringobject = new XmlData();
        // name, description and text are all required children.
        stringobject.name = stringElement.getChild("name").getText();
        stringobject.description = stringElement.getChild("description").getText();
        stringobject.text = stringElement.getChild("text").getText();
        
        dataset.DataLists.add(stringobject);
    }
    
    /**
     * Read a scalar object from the tdom element
     * @param Scalar A JDOM element representing a scalar.
     */
    private void processScalar(Element Scalar, DataSet dataset) 
    {
        XmlData scalarobject = new XmlData();
        scalarobject.name = Scalar.getChild("name").getText();
        scalarobject.description = Scalar.getChild("description").getText();
        // unit is required even though DataSet has no getter for it.
        scalarobject.unit = Scalar.getChild("unit").getText();
        // Non-numeric data throws NumberFormatException, which stops the whole parse.
        scalarobject.value = Double.valueOf(Scalar.getChild("data").getText()).doubleValue();
        
        dataset.DataLists.add(scalarobject);
    }
    
    /**
     * Read a vector object from the JDOM Element
     * @param Vector A JDOM element representing a vector.
     */
    private void processVector(Element Vector, DataSet dataset) 
    {
        XmlData vectorobject = new XmlData();
        vectorobject.name = Vector.getChild("name").getText();
        vectorobject.description = Vector.getChild("description").getText();       
        // Holds the "r" elements under data; DataSet reads them when the vector is requested.
        vectorobject.list =  Vector.getChild("data").getChildren();
        
        dataset.DataLists.add(vectorobject);
    }
    
    /**
     * Read a matrix object from the JDOM element
     * @param Matrix A JDOM element representing a matrix.
     */
    private void processMatrix(Element Matrix, DataSet dataset) 
    {
        XmlData matrixobject = new XmlData();
        matrixobject.name = Matrix.getChild("name").getText();
        matrixobject.description = Matrix.getChild("description").getText();       
        // Holds the "r" rows under data, each with its "c" cells; DataSet sizes the matrix from
        // them.
        matrixobject.list =  Matrix.getChild("data").getChildren();
        
        dataset.DataLists.add(matrixobject);
        
    }
}
