package no.norvanex.tools.xml;

import java.io.File;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * A class for reading data from xml documents
 * 
 */
public class XmlDocumentReader {
    
    // the JDOM document holder variable
    private Document doc;
    private XmlDataParser myParser = new XmlDataParser();
    private Element root;
    
    private String xmlFileName ="";
    
    /**
     * Public constructor specifying the xml file to be read
     * @param filename The name of the xml file to be read
     */
    public XmlDocumentReader(String filename) {
        
        // The success flag is dropped; read failures are only printed.
        readAndParseXMLDocument(filename);
        
    }
    
    /**
     * Public constructor
     *
     * Call readAndParseXMLDocument(filename) to read an xml document
     * and then use the methods in this class to 
     * get the data.
     */
    public XmlDocumentReader() {
        
    }
    

    /**
     * Get the dataset from the document
     * @param datasetname The name of the dataset
     * @return The dataset is returned. Null is returned if not found
     */
    public DataSet getDataSet(String datasetname) {
        
        // Null when the name is absent; the search runs twice when it is found.
        if (myParser.getDataSet(datasetname) != null) 
            return myParser.getDataSet(datasetname);

        System.out.println("Dataset "+datasetname+" not found");
        
        return null;
    }

    
    public String getXmlFileName() {
        return xmlFileName;
    }
    
    
    /** Starts the parsing of the document
     */
    private void parseXMLDocument() {
        if (doc != null) 
            myParser.parseXML(doc);
        else System.out.println("No document read into memory");
    }
    
    
    
    /**
     * Print out the xml document
     * in this object
     */
    public void printXMLDocument() {
        XMLOutputter output = new XMLOutputter();
        try 
        {
            output.output(doc, System.out);
        } 
        catch (Exception e) 
        {
            System.err.println(e);
        }
    }
    
    /**
     * Reads the XML-file specified by
     * the method parameter and parses it.
     * The xml data substructure will 
     * be placed in the xml document variable
     * @param filename The file to be read
     */
    public boolean readAndParseXMLDocument(String filename) {
        boolean success = readXMLDocument(filename);
        // A new parser holds only this file's datasets; after a failed read doc is null and none
        // are parsed.
        myParser = new XmlDataParser();
        parseXMLDocument();    
        return success;
    }
      
    /**
     * Reads the XML-file specified by
     * the method parameter.
     * The xml data substructure will 
     * be placed in the xml document variable
     * @param filename The file to be read
     */
    public boolean readXMLDocument(String filename) {
        File myXML = null;
        // Stored before reading, so it holds the name even when reading fails; doc is then null.
        xmlFileName = filename;
        doc = null;
        
        try 
        {
            myXML = new File(filename);
        } 
        catch (Exception ex) 
        {
            System.out.println(ex.toString());
        }
        
        // build the document
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // With both entity features off, entity references in the input do not pull in outside
        // files or URLs.
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try 
        {
            doc = builder.build(myXML);
            return true;
        } 
        catch (IOException ex) 
        {
            // Any IOException, not only a missing file, gives this message.
            System.out.println("File not found " + filename);
            return false;
        } 
        catch (JDOMException ex) // document not valid
        {
            System.out.println(ex.toString());
            return false;
        }
        
        
    }
    
}
