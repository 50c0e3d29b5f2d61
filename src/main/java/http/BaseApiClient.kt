package http

// Base of the app's API clients.
open class BaseApiClient
