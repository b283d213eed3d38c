/*
 * Registers the JVM under the name ShipX, then sleeps in a loop to stay running.
 */
import com.linar.jintegra.Jvm;

public class ShipXCom
{
	public static void main(String[] args) throws Exception
	{
		String progID = "ShipX";
		Jvm.register(progID);

		for (int i = 1; i < 10000; i++) {
			Thread.sleep(100*60*1000);
		}
	}    
}
