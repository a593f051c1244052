package com.evnera.data;

/**
 * @ClassName: CarTypeInfo
 * @Description: 有关电动车的信息
 */
public class CarTypeInfo {

    /**
     * These are plain public fields with no checks. carImage is 0 and carType is null until they
     * are assigned.
     */
    public int carImage;
    public String carType;
}
