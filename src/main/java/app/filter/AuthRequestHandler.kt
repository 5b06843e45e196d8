package app.filter

internal suspend fun LoginViewModel.handleRequestFailure(email: String) {
    // Success shows the reset-sent message; failure shows the error with its exception.
    cache.requestPasswordReset(email).onSuccess { msg ->
        this.showMessage(this.messageState, context.getString(R.string.auth_lib_reset_sent))
    }.onFailure { e ->
        val msg = context.getString(R.string.auth_lib_reset_failed)
        this.showError(msg, e)
    }
}
