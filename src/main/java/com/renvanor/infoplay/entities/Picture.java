package com.renvanor.infoplay.entities;

/**
 * Only a field type of FindEmployeeResponseData; none of its members is read.
 */
public class Picture {
}
