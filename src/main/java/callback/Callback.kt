package callback

typealias Callback = () -> Unit
