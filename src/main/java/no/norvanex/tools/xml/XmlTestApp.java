/*
 * Exercises the XML reader and writer together. It reads a fixed file, looks up host and port in
 * the federation dataset, then builds a new document holding two datasets with matrix, vector,
 * scalar and string entries.
 */
package no.norvanex.tools.xml;

public class XmlTestApp 
{
        
    public static void main(String[] args) 
    {
        // Test read data set
        
        XmlDocumentReader xmlReader = new XmlDocumentReader();
        String xml_file = "C:\\semk2\\simproject\\rrmdemo\\vessel\\vessel.xml";
        String data_set = "federation";
        
        // try to read the document
        try 
        {
            // This call reports a failed read through its return value, which is ignored, so the
            // success message prints either way.
            xmlReader.readAndParseXMLDocument(xml_file);
            System.out.println("Sucsess");
            System.out.println("Read this file: "+xml_file);
        } 
        catch (Exception ex) 
        {
            System.out.println("Problem with parsing xml file.");
        }
        
        // try to read host name and port
        String ipAddress = null;
        int ipPort = 0;
        try 
        {
            // getDataSet returns null for an unknown dataset, so this chain then throws and
            // control goes to the catch below.
            ipAddress = xmlReader.getDataSet(data_set).getStringData("host");
            System.out.println(ipAddress);
            // A missing scalar comes back as NaN, and casting NaN to int gives 0, so ipPort stays
            // 0.
            ipPort = (int)xmlReader.getDataSet(data_set).getScalarData("port");
            
        } 
        catch (Exception ex) 
        {
            System.out.println("Can't find information about host or port.");
        }  
        
        XmlDocumentWriter myXMLWriter = new XmlDocumentWriter();
        myXMLWriter.makeDocument("C:\\test2.xml", "root");
        myXMLWriter.makeNewDataSet("FarScout", "ship", "Data set for Far Scout Ship");
        float test = 5;
        double dob = 5;
        // Two rows of six values each.
        float[][] matrix = {{(float)1.111,(float)2.0,(float)3.0,(float)4.0,(float)5.0,(float)6.0},
        { (float)2.0,(float)3.0,(float)4.0,(float)5.0,(float)6.0,(float)9.0} };
        float[] vector = {(float)45.676865,(float)234.7897,(float)234.0,(float)76.0,(float)8.0,(float)564545.9,(float)234.0,(float)234.0,(float)76.0,(float)8.0,(float)5645.0,(float)45.0,(float)234.0,(float)234.0,(float)76.0,(float)8.0,(float)5645.0,(float)45.0,(float)234.0,(float)234.0,(float)76.0,(float)8.0,(float)564545.0,(float)234.0,(float)234.0,(float)76.0,(float)8.0,(float)5645.0,(float)45.0,(float)234.0,(float)234.0,(float)76.0,(float)8.0,(float)5645.0};
        myXMLWriter.setMatrixDataToXMLfile("FarScout", matrix, "massmatrix", "Test Matrix",3);
        myXMLWriter.setVectorDataToXMLfile("FarScout", vector, "testvector", "Test Vector",2);
        
        
        // A second dataset in the same document; entries below are addressed to it by the name
        // Titanic.
        myXMLWriter.makeNewDataSet("Titanic", "ship", "Data set for Titanic");
        
        myXMLWriter.setScalarDataToXMLfile("Titanic", (float) 1913, "testyear", "The year the ship was built", "-");
        
        // This reuses the name testyear, so the earlier scalar is overwritten.
        myXMLWriter.setScalarDataToXMLfile("Titanic", "5678.678", "testyear", "test","-");
        
        myXMLWriter.setMatrixDataToXMLfile("Titanic", matrix, "massmatrix", "Test Matrix");
        
        myXMLWriter.setStringDataToXMLfile("Titanic", "Nice ship", "type", "The lokk of ship");
        
        myXMLWriter.setStyleSheetFile("sheet.xsl");
        
    }
}
