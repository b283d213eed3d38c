package no.norvanex.csi.datadesk;

import java.util.HashSet;

/**
 * A class for holding one subscription read from a dataset
 * in an xml-file.
 */
public class SubscriptionStorage 
{
    private String subscriptionClassName = null;
    private String subscriptionObjectName = null;
    private String dataObjectInterfaceImplJarFile = null;
    private String dataObjectInterfaceImplClassName = null;
    private HashSet attributes = null;
    
    /**
     * Creates an empty subscription
     */
    public SubscriptionStorage() 
    {
    }
    
    public void setSubscriptionClassName(String name) 
    {
        this.subscriptionClassName = name;
    }
    
    public String getSubscriptionClassName() 
    {
        return subscriptionClassName;
    }
    
    /**
     * The object name is optional; null when the subscription has none.
     */
    public void setSubscriptionObjectName(String name) 
    {
        this.subscriptionObjectName = name;
    }
    
    public String getSubscriptionObjectName() 
    {
        return subscriptionObjectName;
    }
    
    public void setDataObjectInterfaceImplJarFile(String jarfile) 
    {
        this.dataObjectInterfaceImplJarFile = jarfile;
    }
    
    public String getDataObjectInterfaceImplJarFile() 
    {
        return dataObjectInterfaceImplJarFile;
    }
    
    public void setDataObjectInterfaceImplClassName(String classname) 
    {
        this.dataObjectInterfaceImplClassName = classname;
    }
    
    public String getDataObjectInterfaceImplClassName() 
    {
        return dataObjectInterfaceImplClassName;
    }
    
    /**
     * The texts of the subscription's attribute children; null when it lists none.
     */
    public void setAttributes(HashSet attributes) 
    {
        this.attributes = attributes;
    }
    
    public HashSet getAttributes() 
    {
        return attributes;
    }
}
