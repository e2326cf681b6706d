/*
 * Decides a rule by comparing two operand strings after each has been passed through the shared
 * static substitutor. The operation name is looked up in VariableManager.e to get a character
 * code, and that code picks which VariableManager comparison runs in evaluate. checkSelf simply
 * returns evaluate(). The static initializer sets up the substitutor and registers the class with
 * au.a under a display label. The cached Class object is kept in clazz.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.VariableManager;

import unnamed.at;
import unnamed.au;

public class CompareVariable extends Rule {

    /**
     * Shared by all instances and assigned only in the static block, so it is in place before any
     * evaluate call.
     */
    public static at substitutor;
    public String operandOne;
    public String operandTwo;
    public String operation;

    /**
     * Only the two operands are listed here; the operation name is not.
     */
    public String[] getExternalizedProperties() {
        String[] as = new String[2];
        as[0] = "OperandOne";
        as[1] = "OperandTwo";
        return as;
    }

    public boolean checkSelf() {
        return evaluate();
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the static
     * initializer can call this without handling a checked exception.
     */
    public static Class classForName(String s)
    {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * With these defaults the operands are empty, so evaluate returns false and prints its warning
     * until both are set.
     */
    public CompareVariable() {
        operandOne = "";
        operandTwo = "";
        operation = "equals";
    }

    public static boolean canBeDisplayed() {
        return Installer.featureIsEnabled(0x80000L);
    }

    public static boolean isCompatibleWith(InstallPiece _p) {
        return true;
    }

    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(FEATURE_SET);
    }

    public boolean evaluate() {
        boolean flag = false;
        VariableManager variablemanager = VariableManager.a();
        // The operation name must be a key in VariableManager.e whose value is a Character; ch is
        // only dereferenced when both operands are non-empty.
        Character ch = (Character)VariableManager.e.get(operation);
        // The test uses the raw operand text, before substitution, so an operand such as
        // $EMPTY_STRING$ passes here even if it substitutes to an empty string.
        if(!"".equals(getOperandOne()) && !"".equals(getOperandTwo()))
        {
            String s = substitutor.substitute(getOperandOne());
            String s1 = substitutor.substitute(getOperandTwo());
            // A code matching none of the five cases leaves flag false.
            switch(ch.charValue())
            {
            case 33: // '!'
                flag = variablemanager.b(s, s1);
                break;

            case 99: // 'c'
                flag = variablemanager.e(s, s1);
                break;

            case 98: // 'b'
                flag = variablemanager.c(s, s1);
                break;

            case 101: // 'e'
                flag = variablemanager.d(s, s1);
                break;

            case 61: // '='
                // The Object casts select the two-Object overload of a.
                flag = variablemanager.a((Object) s, (Object) s1);
                break;
            }
        } else
        {
            flag = false;
            System.err.println("CompareVariable: You must set the operands before requesting an answer.");
            System.err.println(" Try using $EMPTY_STRING$ or $VARIABLE_NOT_SET$ in your rule.");
        }
        return flag;
    }

    public String getOperandOne() {
        return operandOne;
    }

    public String getOperandTwo() {
        return operandTwo;
    }

    public String getOperation() {
        return operation;
    }

    /**
     * For example, operands A and B with operation equals give "( A equals B?)".
     */
    public String getVisualNameSelf()
    {
        StringBuffer s1 = new StringBuffer();
        s1.append("( ").append(getOperandOne()).append(" ").append(getOperation()).append(" ").append(getOperandTwo()).append("?)");
        return s1.toString();
    }

    public void setOperandOne(String s) {
        operandOne = s;
    }

    public void setOperandTwo(String s) {
        operandTwo = s;
    }

    public void setOperation(String s) {
        operation = s;
    }

    public static Class clazz;

    static 
    {
        substitutor = at.a();
        Class class1;
        // clazz starts out null, so on first initialization the class is loaded by name and
        // cached.
        if(clazz != null)
            class1 = clazz;
        else
        clazz = class1 = classForName("com.zerog.ia.installer.rules.CompareVariable");
        au.a(class1, "Compare InstallAnywhere Variables", null);
    }
}
