/*
 * Answers a JavaScript prompt with the text from its input field when the button is clicked,
 * dismissing the dialog first.
 */
package com.belvevik.preuve;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class PromptConfirmListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final JsPromptResult result;

    public PromptConfirmListener(EditText input, JsPromptResult result) {
        this.input = input;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String text = this.input.getText().toString();
        // Trims characters up to and including the space from both ends.
        int start = 0;
        int end = text.length() - 1;
        boolean atEnd = false;
        // The loop moves start forward past blanks, then switches to moving end backward; for "
        // ab " start ends at 2 and end at 3, giving "ab".
        while (start <= end) {
            boolean blank = text.charAt(atEnd ? end : start) <= ' ';
            if (atEnd) {
                if (!blank) {
                    break;
                }
                --end;
                continue;
            }
            if (!blank) {
                atEnd = true;
                continue;
            }
            ++start;
        }
        // All-blank or empty input leaves start at end + 1, so the prompt is confirmed with an
        // empty string.
        String trimmed = text.subSequence(start, end + 1).toString();
        this.result.confirm(trimmed);
    }
}
