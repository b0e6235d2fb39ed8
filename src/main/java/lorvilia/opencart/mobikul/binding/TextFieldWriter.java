package lorvilia.opencart.mobikul.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Two-way text for the hand-written bindings: every change of a field's text is handed to a setter. */
final class TextFieldWriter {
    interface Setter {
        void set(String text);
    }

    private TextFieldWriter() {
    }

    static void write(EditText field, Setter setter) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setter.set(s.toString());
            }
        });
    }
}
