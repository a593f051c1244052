/*
 * Runtime-retained field annotation whose value gives the request parameter key for the annotated
 * field, so reflection can read it while the app runs.
 */
package com.evnera.charger.retrofit.request;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解定义每个字段对应的网络请求参数key名
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldName {

    String value();
}
