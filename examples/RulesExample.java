/*
 * Sets two installer variables, then evaluates CompareVariable under several operations, FileChk
 * against a folder named by a variable, and LocaleChk against an installer's locale. Each helper
 * builds a fresh rule, sets it up and prints its check. The variables must be set first, because
 * the rules read them through their $NAME$ references.
 */
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.rules.CompareVariable;
import com.zerog.ia.installer.rules.FileChk;
import com.zerog.ia.installer.rules.LocaleChk;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.VariableManager;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

/**
 * Plays the installer's part for the three rules: sets installer variables,
 * then evaluates each rule and prints what it gives.
 */
public class RulesExample {

    static void compare(String one, String operation, String two) {
        CompareVariable rule = new CompareVariable();
        rule.setOperandOne(one);
        rule.setOperation(operation);
        rule.setOperandTwo(two);
        // The operand "$PROGRAM$" is written with dollar signs, which are the form that refers to
        // an installer variable.
        System.out.println("CompareVariable " + rule.getVisualNameSelf() + " -> " + rule.checkSelf());
    }

    static void fileChk(String folder, String name, boolean trueIfExists) {
        FileChk rule = new FileChk();
        rule.setContainer(new FileAction(folder, name));
        rule.setTrueIfFileExistsOnTarget(trueIfExists);
        boolean answer = rule.checkSelf();
        System.out.println("FileChk " + rule.getVisualNameSelf() + " (true if it exists: " + trueIfExists
                           + ") -> " + answer + ": " + rule.getResult());
    }

    static void localeChk(Installer installer, String... locales) {
        LocaleChk rule = new LocaleChk();
        rule.setInstaller(installer);
        rule.setLocales(new Vector(Arrays.asList(locales)));
        System.out.println("LocaleChk " + Arrays.asList(locales) + " for "
                           + installer.getExternalPropertyLoader().getCurrentLocale() + " -> " + rule.checkSelf());
    }

    public static void main(String[] args) {
        VariableManager variables = VariableManager.a();
        // The temporary folder exists, so the "." entry checked below is found there.
        variables.setVariable("USER_INSTALL_DIR", System.getProperty("java.io.tmpdir"));
        variables.setVariable("PROGRAM", "Proposal Tool 1.13");

        // Each operation compares the variable against its own value, so every operation's result
        // is shown for the equal case.
        for (String operation : new String[] { "equals", "not equals", "contains", "begins with", "ends with" }) {
            compare("$PROGRAM$", operation, "Proposal Tool 1.13");
        }
        compare("$PROGRAM$", "contains", "Tool");
        // The second operand is left empty here.
        compare("$PROGRAM$", "equals", "");

        fileChk("$USER_INSTALL_DIR$", ".", true);
        // This name is not expected to exist in the temporary folder, which gives the opposite
        // case to the line above.
        fileChk("$USER_INSTALL_DIR$", "no-such-file.txt", true);

        // The installer's locale is en_US, which the first list contains and the second does not.
        Installer installer = new Installer(new ExternalPropertyLoader(Locale.US));
        localeChk(installer, "en_US", "de_DE");
        localeChk(installer, "fr_FR");

        // canBeDisplayed is called on the class, and hasInstallPermissions on a fresh rule.
        System.out.println("Edition check: canBeDisplayed " + CompareVariable.canBeDisplayed()
                           + ", hasInstallPermissions " + new CompareVariable().hasInstallPermissions());
    }
}
