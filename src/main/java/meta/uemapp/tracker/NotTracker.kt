package meta.uemapp.tracker

/**ue sdk 默认会收集app的点击行为，加上这个注解的的页面或者弹出层就不会收集点击行为
 */
@Target(AnnotationTarget.CLASS)
annotation class NotTracker
