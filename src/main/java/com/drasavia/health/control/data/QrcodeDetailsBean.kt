package com.drasavia.health.control.data

/**
 * @ClassName: QrcodeDetailsBean
 */
data class QrcodeDetailsBean(
        val bindDoctorVo: BindDoctorVo,
        val bindPatientVo: BindPatientVo,
        val doctorDataVo: DoctorDataVo,
        val scanQrCodeType: Int
)
