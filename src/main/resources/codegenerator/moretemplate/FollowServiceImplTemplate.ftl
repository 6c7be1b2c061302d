<#assign follow = true>
<#include "HostServiceImplTemplate.ftl">
