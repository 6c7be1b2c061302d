<#assign follow = true>
<#include "HostMapperTemplate.ftl">
