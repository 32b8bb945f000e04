/*
 * TextView that always sets right-to-left text direction and, outside the layout editor, picks its
 * font from an XML attribute. The attribute's int is used as an index into CTVFontTypeface, whose
 * constants hold Typefaces from Consts.TypeFaces: 0 gives regular and 1 gives bold.
 */
package com.norrira.cellcomtv.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norrira.cellcomtv.R;
import com.norrira.cellcomtv.utils.Consts;

public class CTVTextView extends TextView{

    private static final String TAG = "CTVTextView";

    public enum CTVFontTypeface
    {
        CTV_REGULAR (Consts.TypeFaces.CTV_REGULAR),
        CTV_BOLD (Consts.TypeFaces.CTV_BOLD);

        private Typeface fontTypeface;

        CTVFontTypeface (Typeface typeface)
        {
            fontTypeface = typeface;
        }

        public Typeface getFontTypeface () {
            return this.fontTypeface;
        }
    }

    public CTVTextView(Context context) {
        super(context);
        init(null);
    }

    public CTVTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CTVTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setTextDirection(TEXT_DIRECTION_RTL);
        if(!isInEditMode()) {
            if (attrs != null) {
                TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CTVTextView);
                try {
                    // Reads index 1 of the CTVTextView styleable, defaulting to 0 (regular) when
                    // the attribute is absent.
                    int typefaceId = a.getInt(1, 0);
                    // An int past the last constant throws here, the catch swallows it, and the
                    // inherited typeface stays.
                    Typeface f = CTVFontTypeface.values()[typefaceId].getFontTypeface();
                    setTypeface(f);
                } catch (Exception e) {
                } finally {
                    a.recycle();
                }
            }
        }
    }
}
