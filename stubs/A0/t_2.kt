// STAND-IN for androidx.core's ContentInfoCompat API 31 helpers (obfuscated A0.t_2), not among this build's libraries; only what CompatHolder calls.
package A0

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

object t_2 {
    @JvmStatic
    fun g(clip: ClipData, source: Int): ContentInfo.Builder = ContentInfo.Builder(clip, source)

    @JvmStatic
    fun n(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    @JvmStatic
    fun p(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }

    @JvmStatic
    fun o(builder: ContentInfo.Builder, uri: Uri?) {
        builder.setLinkUri(uri)
    }
}
