package mvp

/**
 * Base of the player models, which build the event messages and file names that the presenters
 * use.
 */
abstract class BaseModel
