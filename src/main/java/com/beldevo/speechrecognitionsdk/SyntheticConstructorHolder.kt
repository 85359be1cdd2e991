/*
 * Declares an empty class whose only member is its default constructor.
 */
package com.beldevo.speechrecognitionsdk

class SyntheticConstructorHolder
