/*
 * Callback that hands over the text sticker to be edited.
 */
package listeners;

import com.renlazo.businesscardmaker.TextSticker;

public interface TextEditListener {
    void onTextEdit(TextSticker textSticker);
}
