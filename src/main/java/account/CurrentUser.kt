package account

/** The id of the user logged in to the cloud; FenveNiaTask sets it on each login. */
object CurrentUser {
    @Volatile
    var userId: String = ""
}
