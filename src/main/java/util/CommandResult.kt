package util

/** The exit code and the output and error text of a shell command. */
data class CommandResult(val exitCode: Int, val output: String, val error: String)
