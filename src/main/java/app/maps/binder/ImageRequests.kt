package app.maps.binder

import app.location.PathImageRequest
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import java.io.File

/**
 * The [picasso] request for the file of [request]; the caller sets its placeholder and target.
 */
fun loadImage(picasso: Picasso, request: PathImageRequest): RequestCreator = picasso.load(File(request.path))
