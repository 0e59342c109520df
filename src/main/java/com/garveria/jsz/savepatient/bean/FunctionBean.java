/*
 * Pairs an int icon value and a name with a callback, plus a flag that starts false. The
 * constructor fills the icon, name and callback, while the flag changes only through setRed.
 * Nothing here invokes the callback; callers run it through getFunction().func().
 */
package com.garveria.jsz.savepatient.bean;

public class FunctionBean {
    private int icon;
    private String funcname;
    /**
     * Bean-style boolean naming: the field isRed is exposed as isRed() and setRed().
     */
    private boolean isRed = false;

    public boolean isRed() {
        return isRed;
    }

    public void setRed(boolean red) {
        isRed = red;
    }

    public MyFunction getFunction() {
        return function;
    }

    public void setFunction(MyFunction function) {
        this.function = function;
    }

    private MyFunction function;
    /**
     * my is stored without a null check, so getFunction() returns null if null was passed.
     */
    public FunctionBean(int icon, String funcname, MyFunction my) {
        this.icon = icon;
        this.funcname = funcname;
        this.function = my;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getFuncname() {
        return funcname;
    }

    public void setFuncname(String funcname) {
        this.funcname = funcname;
    }

    /**
     * It has a single abstract method, so a lambda or method reference can implement it.
     */
    public interface MyFunction{
        void func();
    }
}
