/*
 * Rule attached to a FileAction that checks whether the action's destination path exists on disk.
 * It passes when that result matches the trueIfFileExistsOnTarget flag. checkSelf also records a
 * message about the result through setResult. Setting the flag rewrites the rule's description to
 * match.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;

import java.io.File;

import unnamed.au;

public class FileChk extends Rule
{
    public boolean trueIfFileExistsOnTarget;

    public boolean checkSelf()
    {
        // The container must be a FileAction, otherwise the cast fails; isCompatibleWith admits
        // only FileAction pieces.
        FileAction fileaction = (FileAction)getContainer();
        String s = fileaction.makeDestinationPath();
        File file = new File(s);
        boolean flag = file.exists();
        if(flag)
            setResult("File '" + s + "' already exists.");
        else
            setResult("File '" + s + "' does not exist.");
        boolean flag1 = getTrueIfFileExistsOnTarget();
        // The flag is true and the file exists gives true; the flag is false and the file is
        // missing gives true; any mismatch gives false.
        if(flag1 == flag)
            return true;
        else
            return false;
    }

    public static Class classForName(String s)
    {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static String[] getSerializableProperties()
    {
        // Includes description, even though the flag setter derives it.
        return new String[] {
"enabled", "trueIfFileExistsOnTarget", "result", "description"
        };
    }

    /**
     * Synchronized on the instance, as the setter is, so the flag and its description are read and
     * written under the same lock.
     */
    public synchronized boolean getTrueIfFileExistsOnTarget()
    {
        return trueIfFileExistsOnTarget;
    }

    public String getVisualNameSelf()
    {
        FileAction fileaction = (FileAction)getContainer();
        return "Check if " + fileaction.getVisualName() + " Exists";
    }

    public static boolean canBeDisplayed()
    {
        return Installer.featureIsEnabled(0x80000L);
    }

    public static boolean isCompatibleWith(InstallPiece _p)
    {
        return _p instanceof FileAction;
    }

    public boolean hasInstallPermissions()
    {
        return Installer.featureIsEnabled(FEATURE_SET);
    }

    public FileChk()
    {
        // Goes through the setter rather than assigning the field, so the matching description is
        // set too. By default the rule passes only when the file is absent.
        setTrueIfFileExistsOnTarget(false);
    }

    public void setContainer(InstallPiece _container)
    {
        super.setContainer(_container);
    }

    public synchronized void setTrueIfFileExistsOnTarget(boolean b)
    {
        trueIfFileExistsOnTarget = b;
        if(b)
            setDescription("Install ONLY if item already exists on target");
        else
            setDescription("Install ONLY if item does NOT exist on target");
    }

    public static Class clazz;

    static
    {
        Class class1;
        if(clazz != null)
            class1 = clazz;
        else
        clazz = class1 = classForName("com.zerog.ia.installer.rules.FileChk");
        // Registers the class with au.a under its display label.
        au.a(class1, "Check if File/Folder Exists", null);
    }
}
