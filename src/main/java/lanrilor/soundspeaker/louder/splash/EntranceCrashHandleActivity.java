/*
 * Shows a non-cancelable error dialog saying the program is damaged and offering two actions, with
 * its texts chosen for the device language. readIntentAndLocalize copies two error strings from
 * the launching Intent and fills the four text fields from the language's ordinal. showCrashDialog
 * then builds the dialog from those fields. The fields start as empty strings, so a dialog shown
 * before readIntentAndLocalize runs has a blank title, message and buttons. Building the dialog
 * degrades in steps, from a themed builder to a plain builder to a toast.
 */
package lanrilor.soundspeaker.louder.splash;

import app.setting.callbacks.ActionDismissListener;

import guide.ButtonClickListener;
import guide.KeyPressListener;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import ui.base.BaseActivity;

import app.util2.AppUtils;

public final class EntranceCrashHandleActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS = 0;
    public static final int initMarker = 0;

    /**
     * All six start as empty strings, never null, and readIntentAndLocalize overwrites them.
     */
    public String dialogTitle = "", dialogMessage = "",
            positiveLabel = "", negativeLabel = "", errorCode = "", errorDetail = "";

    @Override
    public final int getLayoutId() {
        return 2131492896;
    }

    @Override
    public final int getMenuId() {
        return -1;
    }

    @Override
    public final void readIntentAndLocalize() {
        Intent intent = getIntent();
        // Missing extras come back as null, so both are turned into empty strings below; nothing
        // else in this class reads them afterwards.
        errorCode = intent.getStringExtra("es_e");
        errorDetail = intent.getStringExtra("es_es");
        // Detect if any content is null
        if (errorCode == null) errorCode = "";
        if (errorDetail == null) errorDetail = "";
        // Selects by the ordinal of the enum value AppUtils returns, so the case numbers depend on
        // that enum's declaration order. Reordering its constants would shift every translation.
        // Ordinal 0 and any ordinal above 16 fall to the English default.
        switch (AppUtils.Companion.getLanguage(this).ordinal()) {
            case 1:
                dialogTitle = "Consejo";
                dialogMessage = "Programa da\u00f1ado, vuelva a instalar la aplicaci\u00f3n desde Google Play.";
                positiveLabel = "Instalar";
                negativeLabel = "Sugerir";
                break;
            case 2:
                dialogTitle = "Saran";
                dialogMessage = "Program rusak, silahkan menginstal ulang aplikasi dari Google Play.";
                positiveLabel = "Pasang";
                negativeLabel = "Masukan";
                break;
            case 3:
                dialogTitle = "Dica";
                dialogMessage = "Programa corrompido, reinstale o aplicativo do Google Play.";
                positiveLabel = "Instalar";
                negativeLabel = "Opini\u00e3o";
                break;
            case 4:
                // Texts here and in several later cases are written as Unicode escapes; keeping
                // them as escapes means the source file's encoding cannot alter them.
                dialogTitle = "\u0421\u043e\u0432\u0435\u0442\u044b";
                dialogMessage = "\u041f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0430 \u0438\u0441\u043f\u043e\u0440\u0447\u0435\u043d\u0430, \u043f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u0435\u0440\u0435\u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u0435 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0438\u0437 Google Play.";
                positiveLabel = "\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c";
                negativeLabel = "\u041e\u0431\u0440\u0430\u0442\u043d\u0430\u044f \u0441\u0432\u044f\u0437\u044c";
                break;
            case 5:
                dialogTitle = "\u0130pucu";
                dialogMessage = "Program bozuk, l\u00fctfen Google Play'den uygulamay\u0131 tekrar y\u00fckleyin.";
                positiveLabel = "Y\u00fckle";
                negativeLabel = "Geri bildirim";
                break;
            // Each case sets all four fields together, so no field keeps text from another
            // language. For ordinal 6, for instance, the title becomes Tipp and the buttons read
            // Installieren and Feedback.
            case 6:
                dialogTitle = "Tipp";
                dialogMessage = "Programm besch\u00e4digt, bitte installieren Sie die Anwendung von Google Play neu.";
                positiveLabel = "Installieren";
                negativeLabel = "Feedback";
                break;
            case 7:
                dialogTitle = "Astuce";
                dialogMessage = "Programme corrompu, s'il vous pla\u00eet r\u00e9installer l'application \u00e0 partir de Google Play.";
                positiveLabel = "L'installer";
                negativeLabel = "Avis";
                break;
            case 8:
                dialogTitle = "Porada";
                dialogMessage = "Program uszkodzony, nale\u017cy ponownie zainstalowa\u0107 aplikacj\u0119 z Google Play.";
                positiveLabel = "Instaluj";
                negativeLabel = "Opini\u0119";
                break;
            case 9:
                dialogTitle = "\u0646\u0635\u064a\u062d\u0647";
                dialogMessage = "\u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c \u062a\u0627\u0644\u0641\u060c \u064a\u0631\u062c\u0649 \u0625\u0639\u0627\u062f\u0629 \u062a\u062b\u0628\u064a\u062a \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0645\u0646 Google Play.";
                positiveLabel = "\u062a\u062b\u0628\u064a\u062a";
                negativeLabel = "\u0627\u0644\u0645\u0644\u0627\u062d\u0638\u0627\u062a";
                break;
            case 10:
                dialogTitle = "\u062a\u0648\u062c\u0647";
                dialogMessage = "\u0628\u0631\u0646\u0627\u0645\u0647 \u062e\u0631\u0627\u0628 \u0627\u0633\u062a\u060c \u0644\u0637\u0641\u0627 \u0646\u0635\u0628 \u0645\u062c\u062f\u062f \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 Google Play.";
                positiveLabel = "\u0646\u0635\u0628";
                negativeLabel = "\u0628\u0627\u0632\u062e\u0648\u0631\u062f\u06cc";
                break;
            case 11:
                dialogTitle = "\u0e04\u0e33\u0e41\u0e19\u0e30\u0e19";
                dialogMessage = "\u0e42\u0e1b\u0e23\u0e41\u0e01\u0e23\u0e21\u0e40\u0e2a\u0e35\u0e22\u0e2b\u0e32\u0e22 \u0e42\u0e1b\u0e23\u0e14\u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07\u0e42\u0e1b\u0e23\u0e41\u0e01\u0e23\u0e21\u0e08\u0e32\u0e01 Google Play";
                positiveLabel = "\u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07";
                negativeLabel = "\u0e04\u0e33\u0e15\u0e34\u0e0a\u0e21";
                break;
            case 12:
                dialogTitle = "\u092f\u0941\u0915\u094d\u0924\u093f";
                dialogMessage = "\u092a\u094d\u0930\u094b\u0917\u094d\u0930\u093e\u092e \u0915\u0930\u092a\u094d\u091f \u0939\u0948, \u0917\u0942\u0917\u0932 \u092a\u094d\u0932\u0947 \u0938\u0947 \u0905\u0928\u0941\u092a\u094d\u0930\u092f\u094b\u0917 \u0915\u094b \u092a\u0941\u0928: \u0938\u094d\u0925\u093e\u092a\u093f\u0924 \u0915\u0930\u0947\u0902.";
                positiveLabel = "\u0907\u0902\u0938\u094d\u200d\u091f\u0949\u0932 \u0915\u0930\u0947\u0902";
                negativeLabel = "\u092b\u0940\u0921\u092c\u0948\u0915";
                break;
            case 13:
                dialogTitle = "\u0679\u067e";
                dialogMessage = "\u067e\u0631\u0648\u06af\u0631\u0627\u0645 \u0645\u06cc\u06ba \u062e\u0631\u0627\u0628\u06cc \u0622 \u06af\u0626\u06cc\u060c \u0628\u0631\u0627\u06c1 \u06a9\u0631\u0645 \u06af\u0648\u06af\u0644 \u067e\u0644\u06d2 \u0633\u06d2 \u0627\u06cc\u067e \u06a9\u0648 \u062f\u0648\u0628\u0627\u0631\u06c1 \u0627\u0646\u0633\u0679\u0627\u0644 \u06a9\u0631\u06cc\u06ba";
                positiveLabel = "\u0646\u0635\u0628";
                negativeLabel = "\u0641\u06cc\u0688 \u0628\u06cc\u06a9";
                break;
            case 14:
                dialogTitle = "Wenk";
                dialogMessage = "Program korrupt, installeer asseblief die program opnuut vanaf Google Play.";
                positiveLabel = "Installeer";
                negativeLabel = "Terugvoer";
                break;
            case 15:
                dialogTitle = "Tip";
                dialogMessage = "Na-corrupt ang program, paki-install ulit ang app mula sa Google Play.";
                positiveLabel = "I-install";
                negativeLabel = "Feedback";
                break;
            case 16:
                dialogTitle = "\u09ac\u09bf\u0983\u09a6\u09cd\u09b0\u0983";
                dialogMessage = "\u09aa\u09cd\u09b0\u09cb\u0997\u09cd\u09b0\u09be\u09ae\u099f\u09bf \u09a8\u09b7\u09cd\u099f \u09b9\u09df\u09c7 \u0997\u09c7\u099b\u09c7, \u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0997\u09c1\u0997\u09b2 \u09aa\u09cd\u09b2\u09c7\u09b8\u09cd\u099f\u09cb\u09b0 \u09a5\u09c7\u0995\u09c7 \u0985\u09cd\u09af\u09be\u09aa\u099f\u09bf \u0986\u09ac\u09be\u09b0 \u0987\u09a8\u09cd\u09b8\u099f\u09b2 \u0995\u09b0\u09c1\u09a8\u0964";
                positiveLabel = "\u0987\u09a8\u09cd\u09b8\u099f\u09b2";
                negativeLabel = "\u09ae\u09a4\u09be\u09ae\u09a4";
                break;
            // Also reached for ordinal 0, which has no case of its own.
            default:
                dialogTitle = "Tip";
                dialogMessage = "Program corrupted, please reinstall the app from Google Play.";
                positiveLabel = "Install";
                negativeLabel = "Feedback";
                break;
        }
    }

    @Override
    public final void showCrashDialog() {
        // Try the styled dialog first, then the default one, and fall back to a toast.
        try {
            // Any Throwable from the themed attempt, errors included, leads to the plain builder.
            // If that also throws, only the message appears, as a long toast without the title or
            // the two actions.
            showErrorDialog(true);
        } catch (Throwable e) {
            try {
                showErrorDialog(false);
            } catch (Throwable q) {
                Toast.makeText(this, dialogMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    public final void showErrorDialog(boolean requestStyles) {
        AlertDialog.Builder ads;
        if (requestStyles) {
            // The second argument is the theme resource id taken by AlertDialog.Builder, given
            // here as a literal.
            ads = new AlertDialog.Builder(this, 2131886376);
        } else {
            ads = new AlertDialog.Builder(this);
        }

        ads.setTitle(dialogTitle);
        // setCancelable(false) stops the back key and outside touches from cancelling the dialog.
        // The same ButtonClickListener class serves both buttons, told apart by the 0 and the 1
        // passed in.
        ads.setMessage(dialogMessage).setCancelable(false)
                .setPositiveButton(positiveLabel, new ButtonClickListener(this, 0))
                .setNegativeButton(negativeLabel, new ButtonClickListener(this, 1))
                .setOnKeyListener(new KeyPressListener(this, 0))
                .setOnDismissListener(new ActionDismissListener(this, 1))
                .create();
        // Builder.show() creates a dialog from the builder's settings and displays it.
        ads.show();
    }
}
