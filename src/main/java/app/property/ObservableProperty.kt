package app.property

import reflect.PropertyInfo

abstract class ObservableProperty<T>(private var value: T) : PropertyDelegate<Any?, T> {
    override fun getValue(thisRef: Any?, property: PropertyInfo<*>): T {
        return value
    }

    override fun setValue(thisRef: Any?, property: PropertyInfo<*>, value: T) {
        // The previous value is captured before assignment so afterChange still receives it.
        val oldValue = this.value
        // A false result leaves the stored value untouched and skips afterChange entirely.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString() = "ObservableProperty(value=${value})"

    /**
     * The callback which is called before a change to the property value is attempted.
     * The value of the property hasn't been changed yet, when this callback is called.
     * If the callback returns `true` the value of the property will be assigned.
     */
    abstract fun beforeChange(property: PropertyInfo<*>, oldValue: T, newValue: T): Boolean

    /**
     * The callback which is called after the change of the property is made. The value of the property
     * has already been changed when this callback is called.
     */
    open fun afterChange(property: PropertyInfo<*>, oldValue: T, newValue: T) {}
}
