/*
 * Runtime-retained qualifier that marks a binding apart from other injected values of its type.
 */
package com.evnera.charger.dagger2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationContext {}
