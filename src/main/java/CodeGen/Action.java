/*
 * Holds one parsed action: its method name, parameter names and return type.
 */
package CodeGen;

public class Action
{
  String name = "";
  String [] vars = new String[0];
  String ret = "";

  public Action() { }

  public Action(String n, String [] v, String r)
  { name = n;
    vars = v;
    ret = r;
  }
}
