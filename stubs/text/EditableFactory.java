// STAND-IN for emoji2's EmojiEditableFactory (package-private in the served emoji2-views-helper).
package text;

import android.text.Editable;

public class EditableFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EditableFactory instance;
    public static Class<?> watcherClass;
}
