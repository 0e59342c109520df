// Stand-in for the BGAQRCode library (cn.bingoogolapple.qrcode; not served by Maven Central): the
// ZBar flavour of the scanner view (see QRCodeView).
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
