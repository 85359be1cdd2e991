/*
 * Declares an empty class with no fields, constructor parameters or methods.
 */
package com.zalvolio.wys_local_manager

class LocalManagerParamHolder() {

}
