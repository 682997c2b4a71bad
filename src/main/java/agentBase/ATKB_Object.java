package agentBase;

import java.io.Serializable;

/*******************************************************************
 *
 *    Class Name:   ATKB_Object
 *    Description:  This class holds the contents of a KB object
 *
 ******************************************************************/
public class ATKB_Object implements Serializable
{
    private String key = null;       //hold the key to the object
    private String otype = null;     //hold the type of object
    private String MAML = null;      //hold the serialized object
    
    /**
     * Values are stored exactly as given and never checked, so any of them may be null. otype is
     * the class name that picks a library, for example system.ATagent.
     */
    public ATKB_Object(String key, String objectclass, String maml)
    {
        this.key = key;
        otype = objectclass;
        MAML = maml;
    }
    
    public String getkey(){return key;}
    public String getMAML(){return MAML;}
    public String getotype(){return otype;}
}
