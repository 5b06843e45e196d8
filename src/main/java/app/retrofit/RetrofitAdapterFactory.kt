/*
 * Both overrides read a content type from retrofitConfig.b, which is cast to r, and pair it with
 * the requested return type through d_2.C. a passes that result, with the converter, to h_2, and b
 * passes it to K1_2, so they share the same input but return different objects.
 */
package app.retrofit

import A5.h_2

import B9.g_2

import Bb.j_2
import Bb.k_2

import app.camera.compat.e_2

import com.google.android.gms.internal.measurement.K1_2

import fb.r

import java.lang.reflect.Type

import kb.t_2

import tb.d_2

class RetrofitAdapterFactory(
    val converter: t_2,
    val retrofitConfig: e_2,
) : j_2() {
    override fun a(
        returnType: Type,
        annotations: Array<out Annotation>?,
        methodAnnotations: Array<out Annotation>,
        retrofit: g_2,
    ): k_2? {
        val contentType = (retrofitConfig.b as r).b
        val context = d_2.C(contentType, returnType)
        return h_2(converter, context, retrofitConfig, 3)
    }

    override fun b(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: g_2,
    ): k_2? {
        val contentType = (retrofitConfig.b as r).b
        val context = d_2.C(contentType, returnType)
        return K1_2(context, 2, retrofitConfig)
    }
}
