package observer

/** Told of the download task list and of each task's status (the download operator). */
interface DownloadTaskObserver
