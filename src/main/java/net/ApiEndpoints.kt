package net

/** The servers the app talks to. */
class ApiEndpoints
