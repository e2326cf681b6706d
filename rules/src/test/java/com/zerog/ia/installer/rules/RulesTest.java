/*
 * Builds each rule directly, sets the installer variables it reads through VariableManager.a(),
 * and asserts what checkSelf returns. CompareVariable is tested for substitution before
 * comparison, FileChk for a destination file that is present or absent, and LocaleChk for an
 * installer locale that is or is not in its list. FileChk works in a fresh directory made for the
 * test.
 */
package com.zerog.ia.installer.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.VariableManager;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

import org.junit.Test;

/**
 * Each rule, evaluated as the installer evaluates it.
 */
public class RulesTest {

    /**
     * The helper only sets the rule up, so each assertion decides when checkSelf runs.
     */
    private static CompareVariable _compare(String one, String operation, String two) {
        CompareVariable rule = new CompareVariable();
        rule.setOperandOne(one);
        rule.setOperation(operation);
        rule.setOperandTwo(two);
        return rule;
    }

    @Test
    public void compareVariableComparesSubstitutedValues() {
        VariableManager.a().setVariable("USER_INSTALL_DIR", "/opt/velnero");
        // "$USER_INSTALL_DIR$" becomes "/opt/velnero" before the comparison: it contains "velnero"
        // and begins with "/opt", but does not end with it.
        assertTrue(_compare("$USER_INSTALL_DIR$", "equals", "/opt/velnero").checkSelf());
        assertFalse(_compare("$USER_INSTALL_DIR$", "not equals", "/opt/velnero").checkSelf());
        assertTrue(_compare("$USER_INSTALL_DIR$", "contains", "velnero").checkSelf());
        assertTrue(_compare("$USER_INSTALL_DIR$", "begins with", "/opt").checkSelf());
        assertFalse(_compare("$USER_INSTALL_DIR$", "ends with", "/opt").checkSelf());
        // An empty operand is refused, whatever it would compare to.
        assertFalse(_compare("", "equals", "").checkSelf());
    }

    @Test
    public void fileChkFollowsTheDestinationFile() throws Exception {
        // A temporary file's name is taken and the file replaced by a directory, which gives a
        // new, empty directory.
        File dir = File.createTempFile("rules", "");
        dir.delete();
        dir.mkdir();
        new File(dir, "present.txt").createNewFile();
        VariableManager.a().setVariable("TARGET_DIR", dir.getPath());

        FileChk rule = new FileChk();
        rule.setContainer(new FileAction("$TARGET_DIR$", "present.txt"));
        // With the default setting, a file that already exists makes the rule false, and getResult
        // holds the message giving the full path.
        assertFalse(rule.checkSelf());
        assertEquals("File '" + new File(dir, "present.txt").getPath() + "' already exists.",
                     rule.getResult());
        rule.setTrueIfFileExistsOnTarget(true);
        assertTrue(rule.checkSelf());

        rule.setContainer(new FileAction("$TARGET_DIR$", "absent.txt"));
        // With the existence flag still true, a file that is absent makes the rule false.
        assertFalse(rule.checkSelf());
    }

    @Test
    public void localeChkMatchesTheInstallersLocale() {
        LocaleChk rule = new LocaleChk();
        rule.setInstaller(new Installer(new ExternalPropertyLoader(Locale.UK)));
        rule.getLocales().add("fr_FR");
        assertFalse(rule.checkSelf());
        // The list holds a String and a Locale side by side, and the rule turns true only once
        // Locale.UK is added.
        rule.getLocales().add(Locale.UK);
        assertTrue(rule.checkSelf());
    }
}
