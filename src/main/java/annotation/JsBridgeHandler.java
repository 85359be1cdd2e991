package annotation;

/**
 * 和js交互的处理类
 */
public @interface JsBridgeHandler {

    /**
     * 处理类名称
     * @return 名称，默认为空
     */
    String name() default "";

    /**
     * 是否作为默认处理类，默认值为false
     * @return 是否作为默认处理类
     */
    boolean isDefaultHandler() default false;

    /**
     * 是否需要回调函数，默认为true
     * @return 是否需要回调函数
     */
    boolean needCallbackFun() default true;

    /**
     * 是否需要数据，默认为true
     * @return 是否需要数据
     */
    boolean needData() default true;

}
