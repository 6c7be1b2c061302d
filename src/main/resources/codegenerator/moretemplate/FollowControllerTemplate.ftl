<#assign follow = true>
<#include "HostControllerTemplate.ftl">
