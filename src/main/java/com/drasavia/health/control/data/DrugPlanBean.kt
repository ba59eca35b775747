/*
 * Holds one record of dosage, packaging, quantity and prescription values as read-only properties,
 * with no behaviour beyond what a Kotlin data class generates.
 */
package com.drasavia.health.control.data

/**
 * Every property is non-null and has no default, so each constructor argument must be given;
 * equals, hashCode and copy use all of them.
 */
data class DrugPlanBean(
    val dailyDose: Double,
    val dailyUsage: Int,
    val doctorUpdate: Int,
    val drugDictPid: Int,
    val drugName: String,
    val inputUnitName: String,
    val manufacturer: String,
    val packCount: Int,
    val packSpecificationCount: Double,
    val packSpecificationUnit: Int,
    val packSubCount: Int,
    val packSubUnit: Int,
    val packTotalUnit: Int,
    val packUnit: Int,
    val patientPid: Int,
    val picture: String,
    val pid: Int,
    val prescriptionDate: String,
    val remainderDay: Int,
    val remark: String,
    val specificationUnitName: String,
    val subUnitName: String,
    val totalQuantity: Int,
    val totalUnitName: String,
    val unitName: String,
    val updateUserPid: Int
)
