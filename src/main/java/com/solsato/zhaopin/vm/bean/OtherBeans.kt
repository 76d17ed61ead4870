package com.solsato.zhaopin.vm.bean

class AddRecordReq

class EditRecordReq

class PageListModifyResp

class PageListResp

class RecordDayListResp

class RecordListReq

class RecordUserListReq

class WorkRecordDtl

class WorkRecordMoren

class WorkRecordMorenReq

class GongdiAddReq

class GongdiEditReq

class GongdiHomeTopBean

class GongdiListReq

class GongdiListResp

class PageListGongdiResp

class ProjectUserResp

class GyqAddReq

class HuaweiInfoReq

class OppoInfoReq

class VivoInfoReq

class XiaomiReq
