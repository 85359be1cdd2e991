package downloadoperator

import observer.DownloadTaskObserver

/** The download side of the device-access operator. */
interface DownloadOperator : DownloadTaskObserver
