package annotation;

/**
 * 和js交互的方法
 */
public @interface JsBridgeMethod {

    /**
     * 方法名
     * @return 方法名，默认为空
     */
    String name() default "";

    /**
     * 是否需要数据，默认true
     * @return 是否需要数据
     */
    boolean needData() default true;

}
