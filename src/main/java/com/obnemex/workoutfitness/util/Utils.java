/*
 * Static helpers that hand a URI to the platform as an implicit intent started from the caller's
 * context. A view intent is used for a web address and a sendto intent for a mail draft.
 */
package com.obnemex.workoutfitness.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Utils {
    private Utils() {
    }

    /**
     * Opens the given address in whatever app views it.
     */
    public static void goToGitHub(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens a new mail to the given address with the subject and body filled in.
     */
    public static void pushMail(Context context, String to, String subject, String body) {
        // The mailto scheme together with ACTION_SENDTO resolves only to apps that handle mail
        // addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }
}
